/*
 * Holds the current leaderboard and the player's own rank and score in one eagerly created shared
 * instance. Its 100 row objects are allocated once and refilled in place, and a separate count
 * says how many are valid. The rank dialog's adapter and handler read this state each time they
 * redraw.
 */
package com.welvavia;

public class HYRankManage {

	static final String TAG = "HYRankManage";
	static HYRankManage obj = new HYRankManage();

	public static HYRankManage GetInstance() {
		return obj;
	}

	public class HYRankPlayer {
		public int mnRank;// 名次
		public String msNick;// 昵称
		public long mlRankScore;// 排行积分

		HYRankPlayer() {
			mnRank = 0;
			msNick = "";
			mlRankScore = 0;
		}
	}

	/**
	 * Count of valid rows at the front of mRankPlayer; rows past it keep stale contents.
	 */
	private int mnRankNum = 0;
	private HYRankPlayer[] mRankPlayer = null;
	private int mnMyRank = 0;
	private long mlMyRankScore = 0;



	HYRankManage() {
		mnRankNum = 0;
		mRankPlayer = new HYRankPlayer[100];
		for (int i = 0; i < 100; i++) {
			mRankPlayer[i] = new HYRankPlayer();
		}
		mnMyRank = 0;
		mlMyRankScore = 0;
	}

	/**
	 * Returns the internal array itself, so callers fill rows in place and then set the count.
	 */
	public HYRankPlayer[] GetRankPlayer() {
		return mRankPlayer;
	}

	public int GetRankNum() {
		return mnRankNum;
	}

	public HYRankPlayer GetItem(int index) {
		// Only the upper bound against the count is checked, so the count must stay within 0..100
		// and the index must not be negative.
		if (index < mnRankNum) {
			return mRankPlayer[index];
		}
		return null;
	}

	public int GetMyRankNum() {
		return mnMyRank;
	}

	public long GetMyRankScore() {
		return mlMyRankScore;
	}

	/**
	 * Not clamped: a value above 100 makes getCount exceed the array, and GetItem would then index
	 * past it.
	 */
	public void SetRankNum(int num) {
		mnRankNum = num;
	}

	public void SetMyRankInfo(int rank, long rankscore) {
		mnMyRank = rank;
		mlMyRankScore = rankscore;
	}

}
