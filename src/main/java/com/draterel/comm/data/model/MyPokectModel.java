package com.draterel.comm.data.model;

import java.math.BigDecimal;

/**
 * The answer of teacher2.getMyPokect: three amounts held as BigDecimal, so Gson keeps the JSON
 * numbers' exact digits.
 */
public class MyPokectModel {

	private BigDecimal RemainMoney;
	private BigDecimal FrozenMoney;
	private BigDecimal TotalMoney;

	public BigDecimal getRemainMoney() {
		return RemainMoney;
	}

	public BigDecimal getFrozenMoney() {
		return FrozenMoney;
	}

	public BigDecimal getTotalMoney() {
		return TotalMoney;
	}
}
