/*
 * Keeps one shared room list. Until InitRoom runs, GetRooms and GetRoomByIndex return null; each
 * InitRoom call replaces the list with count fresh HYRoom objects.
 */
package com.welvavia;

public class HYRoomManage 
{
	static HYRoomManage obj = new HYRoomManage();
	
	int mnRoomCount;//房间总数
	HYRoom[] mRoomArry;
	
	int mnGameid;//游戏id
	
	public static HYRoomManage getInstance()
	{
		return obj;
	}
	
	HYRoomManage()
	{
		mnRoomCount = 0;
		mRoomArry = null;
	}
	
	void InitRoom(int count)
	{
		mnRoomCount = count;
		
		mRoomArry = new HYRoom[mnRoomCount];
		
		for(int i = 0;i < mnRoomCount;i++)
		{
			mRoomArry[i] = new HYRoom();
		}
	}
	
	void SetGameid(int id)
	{
		this.mnGameid = id;
	}
	
	HYRoom[] GetRooms()
	{
		// Returns the stored array itself, so filling its rooms changes the shared list.
		return mRoomArry;
	}
	
	HYRoom GetRoomByIndex(int index)
	{
		if(mRoomArry != null)
		{
			return mRoomArry[index];
		}
		
		return null;
	}
	
	int GetGameid()
	{
		return mnGameid;
	}
	
}
