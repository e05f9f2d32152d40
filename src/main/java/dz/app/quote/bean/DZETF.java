/*
 * Fund quote snapshot whose toString puts asset class and regular pay before the inherited
 * snapshot text.
 */
package dz.app.quote.bean;

/*行情推送基金对象*/
public class DZETF extends DZQuoteSnapshots {
	public String toString(){
		StringBuilder sb = new StringBuilder();
		sb.append("[");
		sb.append(f_assets_class).append(",");
		sb.append(regular_pay).append("]");
		sb.append(super.toString());
		return sb.toString();
	}
}
