/*
 * Keeps the seed picked for planting and builds the tutorial's farm requests. buySeeds checks
 * money against the unit price times the amount before calling requestPlant, which checks canPay
 * again. Each static request sends the farm owner id with the plot index from the matching
 * TutorialState field. showSeedMenu resets the shared MenuScreen and gives it one tab listing
 * every seed.
 */
package Nothing;

import java.util.Vector;

/**
 * Singleton that holds the seed chosen for planting. The static requests send the current farm
 * owner id together with the plot index of a TutorialState phase.
 */
public final class SeedShop
{
	private static SeedShop instance;
	/**
	 * Starts at -1 and is sent unchanged by buySeeds and requestPlanting, so a seed must be set
	 * before either is called.
	 */
	protected int selectedSeed;
	protected int healthSteps;
	public static Button emptyItem;
	private static int priceLevels[];
	private static boolean returning;

	public static SeedShop getInstance()
	{
		if (instance == null)
			instance = new SeedShop();
		return instance;
	}

	public SeedShop()
	{
		selectedSeed = -1;
		healthSteps = 5;
	}

	protected final void buySeeds(int amount)
	{
		PriceMessages.getInstance();
		// The cost is offsets[0] per unit; for example, 15 seeds at 20 need at least 300 money.
		if (PriceMessages.getMoney() >= GameData.getPlant(selectedSeed).offsets[0] * amount)
		{
			NetworkSender.getInstance().requestPlant((short) selectedSeed, (byte) amount, 1, GameData.getPlant(selectedSeed).offsets[0] * amount);
		}
		else
		{
			PriceMessages.getInstance();
			PriceMessages.showNotEnoughMoney();
		}
	}

	protected static void requestTillPlot()
	{
		// Sends requestSow with seed -1 for the tutorial's till plot.
		NetworkSender.getInstance().requestSow(FarmScreen.ownerId, TutorialState.getInstance().tillIndex, -1);
	}

	protected final void requestPlanting()
	{
		// The same request as tilling, but for the sow plot and carrying the chosen seed.
		NetworkSender.getInstance().requestSow(FarmScreen.ownerId, TutorialState.getInstance().sowIndex, selectedSeed);
	}

	protected static void requestWaterPlot()
	{
		NetworkSender.getInstance().requestPlotItem(FarmScreen.ownerId, TutorialState.getInstance().tendIndex, 100);
	}

	protected static void requestTreatPlot(boolean weeds)
	{
		// weeds true sends item 123; false sends 124.
		NetworkSender.getInstance().requestPlotItem(FarmScreen.ownerId, TutorialState.getInstance().tendIndex, !weeds ? 124 : 123);
	}

	protected static void requestFertilizePlot()
	{
		// priceLevels[8] is 100, so the item id sent is 111.
		NetworkSender.getInstance().requestPlotItem(FarmScreen.ownerId, TutorialState.getInstance().fertilizeIndex, priceLevels[8] + 10 + 1);
	}

	protected static void requestHarvestPlot()
	{
		NetworkSender.getInstance().requestHarvest(FarmScreen.ownerId, TutorialState.getInstance().harvestIndex);
	}

	public static boolean isReturning()
	{
		return returning;
	}

	public static void setReturning(boolean flag)
	{
		returning = flag;
	}

	protected static void showSeedMenu(FarmScreen farmscreen)
	{
		Vector vector = new Vector();
		// One ProductItem per seedList entry; its index serves both as the row and as
		// SelectCropAction's seed index.
		for (int i = 0; i < GameData.seedList.length; i++)
			vector.addElement(new ProductItem("Trồng", new SelectCropAction(i), i));

		MenuScreen.getInstance().reset();
		MenuScreen.getInstance().setTabs(new String[] { "Chọn hạt giống" }, new Vector[] { vector }, null);
	}

	static
	{
		// Eleven entries; requestFertilizePlot reads index 8.
		priceLevels = new int[] { -1, 0, 1, 2, 5, 10, 20, 50, 100, 123, 124 };
		returning = false;
		// A shared blank button whose action does nothing.
		emptyItem = new Button("", new NoOpAction());
	}
}
