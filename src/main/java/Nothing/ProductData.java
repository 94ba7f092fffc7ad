/*
 * Plain data record for a product's title, prices, timings, limits and a Vector of linked entries.
 */
package Nothing;

import java.util.Vector;

public final class ProductData
{
	public String title;
	public int cost;
	public byte quantity;
	public short buyPrice;
	public short sellPrice;
	public short growTime;
	public short levelReq;
	public short health;
	public short maxStock;
	public Vector linked;
}
