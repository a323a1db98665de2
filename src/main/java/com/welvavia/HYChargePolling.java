/*
 * Polls the player's score from the server after a charge, with a growing wait between requests,
 * while outside code keeps calling CheckSend_ChargePolling. StartPolling arms the state and
 * records the charge count, and RemoveChargePolling clears it. The first call sends at once, and
 * later sends come 2, 4 and 8 seconds apart; once a 16-second wait has passed, polling stops
 * without sending.
 */
package com.welvavia;

public class HYChargePolling 
{
	static HYChargePolling obj = new HYChargePolling();
	private boolean mbIsPolling;
	private long mlLastPollingTime;//上次轮询时间戳
	private long mlPollingTimeStep;//轮询时间间隔
	private String msOrderId;
	
	public static HYChargePolling getInstance(){return obj;}
	
	public boolean IsPolling(){return mbIsPolling;}
	public void  RemoveChargePolling()
	{
		mbIsPolling = false;
		mlLastPollingTime = 0;
		mlPollingTimeStep = 0;
		msOrderId="";
	}
	
	public void StartPolling(String orderid)
	{
		mbIsPolling = true;
		mlLastPollingTime = 0;
		mlPollingTimeStep = 0;
		msOrderId = orderid;
		HYGlobalset.mPlayerInfo.mnLastChargeCount = HYGlobalset.mPlayerInfo.mnChargeCount;
	}
	
	public void CheckSend_ChargePolling()
	{
		if(mbIsPolling==true)//轮询中
		{
			long currtime = System.currentTimeMillis();
			// Both zero only on the first check after StartPolling or RemoveChargePolling.
			if(mlPollingTimeStep==0&&mlLastPollingTime==0)//第一次
			{
				HYNetSend.getInstance().Send_GetPlayerScore();
				mlPollingTimeStep = 2*1000;
				mlLastPollingTime = currtime;
			}
			else{
				if((currtime-mlLastPollingTime)>=mlPollingTimeStep)//轮询到时间
				{
					// Trace: steps 2000, 4000 and 8000 each send and double; step 16000 ends
					// polling, so there are four requests and the stop comes about 30 s after the
					// first.
					if(mlPollingTimeStep>=16*1000l)//轮询间隔达到16秒，撤销轮询
					{
						RemoveChargePolling();
					}
					else{
						HYNetSend.getInstance().Send_GetPlayerScore();
						mlPollingTimeStep = mlPollingTimeStep*2;
						mlLastPollingTime = currtime;
					}
				}
			}
		}
	}
}
