/*
 * Quote push snapshot: a DZQuoteSnapshots with a push id, whose constructor resets the inherited
 * quote fields to "no value" markers before any data is filled in. Doubles and floats become NaN,
 * integer and long fields -1, and object fields null, so a field the push never sets can be told
 * apart from a real zero. toString puts the push id in front of the inherited text.
 */
package dz.app.quote.bean;

 /* 行情推送对象*/
public class DZQuotePushSnapshots extends DZQuoteSnapshots {
	/**
	 * Primary key of the push record; it stays 0 until assigned, because the constructor does not
	 * touch it.
	 */
	public long		quote_push_id;		//ok	行情推送id（主键）
	/**
	 * Runs after the superclass constructor and field initialisers, so these markers override any
	 * defaults DZQuoteSnapshots gives the same fields; readers should test with Double.isNaN or
	 * compare with -1 rather than with 0.
	 */
	public DZQuotePushSnapshots(){
		buy_volume_0		=Double.NaN;
		buy_volume_1		=Double.NaN;
		buy_volume_2		=Double.NaN;
		buy_volume_3		=Double.NaN;
		buy_volume_4		=Double.NaN;
		buy_volume_5		=Double.NaN;
		buy_volume_6		=Double.NaN;
		buy_volume_7		=Double.NaN;
		buy_volume_8		=Double.NaN;
		buy_volume_9		=Double.NaN;
		buy_volume_10		=Double.NaN;
		buy_volume_11		=Double.NaN;

		// -1 marks an empty broker slot; all twelve buy levels and all twelve sell levels are
		// reset the same way.
		buy_broker_0		=-1;
		buy_broker_1		=-1;
		buy_broker_2		=-1;
		buy_broker_3		=-1;
		buy_broker_4		=-1;
		buy_broker_5		=-1;
		buy_broker_6		=-1;
		buy_broker_7		=-1;
		buy_broker_8		=-1;
		buy_broker_9		=-1;
		buy_broker_10		=-1;
		buy_broker_11		=-1;

		sell_volume_0		=Double.NaN;
		sell_volume_1		=Double.NaN;
		sell_volume_2		=Double.NaN;
		sell_volume_3		=Double.NaN;
		sell_volume_4		=Double.NaN;
		sell_volume_5		=Double.NaN;
		sell_volume_6		=Double.NaN;
		sell_volume_7		=Double.NaN;
		sell_volume_8		=Double.NaN;
		sell_volume_9		=Double.NaN;
		sell_volume_10		=Double.NaN;
		sell_volume_11		=Double.NaN;

		sell_broker_0		=-1;
		sell_broker_1		=-1;
		sell_broker_2		=-1;
		sell_broker_3		=-1;
		sell_broker_4		=-1;
		sell_broker_5		=-1;
		sell_broker_6		=-1;
		sell_broker_7		=-1;
		sell_broker_8		=-1;
		sell_broker_9		=-1;
		sell_broker_10		=-1;
		sell_broker_11		=-1;

		// Counters and states start at -1 rather than 0, so a count of zero stays distinguishable
		// from one never received.
		c_opt_us_eu			=-1;
		trade_count			=-1;
		dec					=-1;
		trade_state			=-1;
		quote_state			=-1;
		quote_state_index	=-1;
		index_up_count		=-1;
		index_down_count	=-1;
		index_equ_count		=-1;
		// Volume and hold fields take the long literal -1L.
		cur_volume			=-1L;
		volume				=-1L;
		hold				=-1L;
		prev_hold			=-1L;
		strike_price		=Double.NaN;
		strike_ratio		=Double.NaN;
		now					=Double.NaN;
		price_rise_rate		=Double.NaN;
		price_rise			=Double.NaN;
		open				=Double.NaN;
		close				=Double.NaN;
		high				=Double.NaN;
		low					=Double.NaN;
		guide_price			=Double.NaN;
		avg					=Double.NaN;
		amount				=Double.NaN;
		// Rate fields such as volume_rate take Float.NaN; if a field is a double, the float NaN
		// widens to NaN, so the marker holds either way.
		volume_rate			=Float.NaN;
		strong_rate			=Float.NaN;
		buy_volume			=Double.NaN;
		sell_volume			=Double.NaN;
		trade_rate			=Float.NaN;
		money_in			=Double.NaN;
		rise_rate			=Float.NaN;
		sell_amount			=Double.NaN;
		buy_amount			=Double.NaN;
		net_hold			=Double.NaN;
		auction_price		=Double.NaN;
		auction_vol			=Double.NaN;
		auction_no_match_vol=Double.NaN;
		auction_ref_price	=Double.NaN;
		auction_low_price	=Double.NaN;
		auction_up_price	=Double.NaN;
		// Fuse times are objects and start as null, while the fuse prices beside them start as
		// NaN.
		fuse_begin_time		=null;
		fuse_end_time		=null;
		fuse_ref_price		=Double.NaN;
		fuse_low_price		=Double.NaN;
		fuse_up_price		=Double.NaN;
		rise_limit			=Double.NaN;
		fall_limit			=Double.NaN;
		price_amplitude		=Double.NaN;
		order_rate			=Double.NaN;
		order_diff			=Double.NaN;
		circ_market_value	=Double.NaN;
		market_value		=Double.NaN;
		history_high		=Double.NaN;
		history_low			=Double.NaN;
		day_chg_hold		=Double.NaN;
		main_buy			=Double.NaN;
		week52_high			=Double.NaN;
		week52_low			=Double.NaN;
		subscription_rate	=Float.NaN;
		leverage_ratio		=Float.NaN;
		premium				=Double.NaN;
		warrant_in_market_per=Float.NaN;
		pe_ttm				=Float.NaN;
		pe_g				=Float.NaN;
		c_pe_ttm			=Double.NaN;
		c_pe_static			=Double.NaN;
		pb					=Double.NaN;
		c_div_ttm			=Double.NaN;
		c_div_lfy			=Double.NaN;
		c_div_y_ttm			=Double.NaN;
		c_div_y_lfy			=Double.NaN;
		c_exch_price		=Double.NaN;
		c_break_even_price	=Double.NaN;
		c_ud_stk_p_rate		=Double.NaN;
		c_diff_r_p_rate		=Double.NaN;
		c_eff_leverage_ratio=Double.NaN;
		c_high_low_water	=Double.NaN;
		c_mid_price			=Double.NaN;
		c_opt_iv			=Double.NaN;
		c_time_value		=Double.NaN;
		c_intrinsic_value	=Double.NaN;
		manage_assets_amount=Double.NaN;
		total_circulation	=Double.NaN;
		dividend_yield		=Double.NaN;
		average_nav			=Double.NaN;
		regular_pay			=Double.NaN;
		prev_now			=Double.NaN;
		prev_volume			=Double.NaN;
		prev_amount			=Double.NaN;
		prev_cur_volume		=Double.NaN;
		prev_high			=Double.NaN;
		prev_low			=Double.NaN;
		post_now			=Double.NaN;
		post_volume			=Double.NaN;
		post_amount			=Double.NaN;
		post_cur_volume		=Double.NaN;
		post_high			=Double.NaN;
		post_low			=Double.NaN;
		// Reference-typed fields end the reset as null, so code reading them must null-check
		// before use.
		circ_share			=null;
		warrant_in_market	=null;
		recover_price		=null;
		real_leverage		=null;
		delta				=null;
		break_even			=null;
		stretch_band		=null;
		c_diff_ed_count		=null;
		contract_size		=null;
		trade_cur_code		=null;
		prev_time			=null;
		prev_trade_day		=null;
		post_time			=null;
		post_trade_day		=null;
	}
	/**
	 * Yields the push id, a slash, then the inherited text, e.g. 42/[...]; an unset id prints as
	 * 0/.
	 */
	public String toString(){
		StringBuilder sb = new StringBuilder();
		sb.append(quote_push_id).append("/");
		sb.append(super.toString());
		return sb.toString();
	}
}
