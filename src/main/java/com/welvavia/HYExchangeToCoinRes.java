/*
 * Plain result holder for an exchange to coins; its public fields are set directly.
 */
package com.welvavia;

public class HYExchangeToCoinRes {
			//兑换结果
			public int    state ;

			public int    ingot ;

			public long  coupon;

			//totalscore：总分
			public long  totalscore ;

			//prize：奖券数量
			public long  prize ;


}
