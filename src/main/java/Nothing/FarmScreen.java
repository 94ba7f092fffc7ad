/*
 * Runs the farm screen: it holds the farm's plots, seed storage, inventory, produce and animals in
 * static vectors, builds the farm map on entry, turns taps and the player's position into a
 * selected plot tile, opens popup menus and shop tabs, and sends requests through NetworkSender
 * whose replies are applied by the static handlers (harvestCrop, collectProduce, onProduceSold and
 * others). enterFarm must run before plot lookups, because it sets ownerId, plots and a fresh
 * landAreas array that findSlotIndex and layoutPlots read. A plot or animal action is started by
 * setMode, which sets actionType, targetTile and the player's walk target. update then steps the
 * tool animation through animTable and ends the action after 20 ticks in resetAction, which writes
 * the local tile change.
 */
package Nothing;

import Nothing.main.GameMidlet;

import java.io.IOException;
import java.io.InputStream;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Farm screen kept as a single instance from getInstance; most of its state is static, so it is
 * shared with the static handlers that apply server replies.
 */
public final class FarmScreen extends BaseScreen
{
	/**
	 * Created lazily by getInstance on its first call.
	 */
	private static FarmScreen instance;
	// Owner ID of the farm being viewed
	public static int ownerId;
	// Farm display name
	private String farmName;

	// Plots on the farm
	public static Vector plots = new Vector();
	// Seeds in storage
	public static Vector storage = new Vector();
	// Items in inventory
	public static Vector inventory = new Vector();
	// Pending sales
	private static Vector pendingSales = new Vector();
	/**
	 * store the vector of crops which was collected
	 */
	public static Vector produce;
	// Positions of the placed animals
	public static Vector animalSlots;
	/**
	 * store the vector of machine which was used
	 */
	public static Vector machineSlots;
	/**
	 * store all the animals of current farm
	 */
	public static Vector animals = new Vector();
	
	/**
	 * Feed particles in flight: slot 0 holds feed thrown for animals of type 1 and slot 1 for type
	 * 4, as showAnimalMenu reads them. Their sizes are subtracted from feed counts so feed already
	 * thrown is not offered again. The constructor replaces both vectors, so each new FarmScreen
	 * starts with empty queues.
	 */
	public static Vector[] feedQueues = new Vector[2];
	/**
	 * Tiles per land area; together with blockWidth this makes each area 6 tiles wide and 2 rows
	 * tall, and slot index = area * 12 + offset.
	 */
	private static int blockSize = 12;
	/**
	 * Row width inside a land area: offset j maps to column j % 6 and row j / 6, so offset 8 in
	 * area 1 is column 2, row 1, slot 20.
	 */
	private static int blockWidth = 6; 

	// Sprite images and tools
	public static Image[] tileImages;
	/**
	 * Loaded from /home.av by loadImages; layoutPlots uses its width to size the marker on the
	 * first unowned plot.
	 */
	public static Image buyLandImage;
	public static Image coinImage;
	/**
	 * Sprite strips sized by FarmBaseScreen.scale; loadImages loads the cut, vp, watering, manure
	 * and tool strips, and the constructor loads bagSprite.
	 */
	public static TileStrip vpSprite;
	public static TileStrip wateringSprite;
	public static TileStrip manureSprite;
	public static TileStrip toolSprite;
	public static TileStrip cutSprite;
	public static TileStrip bagSprite;

	// Land areas that hold the plots
	public TilePoint[] landAreas;
	/**
	 * Actions deferred while a visitor steals with FarmFlags.delayCount above zero; exitFarmState
	 * runs them, and onDestroy sets this to null before calling it.
	 */
	private Vector pendingActions;
	/**
	 * Set in enterFarm as base size plus the farm's extra rows and columns; farmColumns bounds the
	 * random x of the sprite placed there.
	 */
	public static int farmRows;
	public static int farmColumns;
	/**
	 * Tile values written into World.tiles for plots: index 1 after tilling, index 2 for a plot
	 * with no crop, index 3 when it needs water, index 4 when planted or watered; layoutPlots
	 * stops when it meets a tile equal to index 0.
	 */
	private byte[] statusCodes =
	{
			33, 34, 35,
			36, 37 };

	// Selected plot and action
    public static TilePoint selectedTile; // Selected plot tile coordinate
    /**
     * Tile anchor for the farm name drawn in paintBackground.
     */
    public static TilePoint labelTile;
    /**
     * gridStart and gridEnd pixel positions are turned into the columns that enterFarm widens, and
     * gridStart also places the random sprite.
     */
    public static TilePoint gridEnd;
    public static TilePoint gridStart;
    /**
     * -1 means no action is running and handleInput lets the player move; any other value is a row
     * of animTable, so it must stay within 0 to 4.
     */
    public static byte actionType = -1;
    /**
     * Frame picked from animTable on each update while an action runs.
     */
    public static byte tileFrame;
	/**
	 * Tile the running action walks to and acts on; setMode sets it and resetAction clears it.
	 */
	private TilePoint targetTile;
	/**
	 * current frame of tile being used to coutinue paint when object is runing to that tile
	 */
    private int animTick;
    /**
     * Counts updates of the running action; on the 21st, update resets it to 0 and calls
     * resetAction.
     */
    private int actionTicks;
    /**
     * update asks the server for the farm again once more than 300 whole seconds have passed since
     * this value.
     */
    public long lastSaveTime; //last time that send message to update crops to the server

    /**
     * One row per actionType 0 to 4 and one column per animTick; each row holds two frames that
     * switch halfway, so type 2 shows frame 4 for ticks 0 to 4 and frame 5 for ticks 5 to 9.
     */
    private static final byte[][] animTable;
    
    static
    {
    	//store the values of tile was show when the object was used come to that tile
        animTable = (new byte[][]
        { 
              new byte[] 
              {   0, 0, 0, 0, 0, 1, 1, 1, 1, 1
              }, new byte[] 
              { 
            	2, 2, 2, 2, 2, 3, 3, 3, 3, 3
              }, new byte[] 
              { 
            	4, 4, 4, 4, 4, 5, 5, 5, 5, 5
              }, new byte[] 
              { 
            	6, 6, 6, 6, 6, 7, 7, 7, 7, 7
              }, new byte[] 
              { 
            	8, 8, 8, 8, 8, 9, 9, 9, 9, 9
              }
        });
    }
    
	public static FarmScreen getInstance()
	{
		if (instance == null)
			instance = new FarmScreen();
		return instance;
	}

	public final void activate()
	{
		super.activate();
	}

	// Load all needed images
	public static void loadImages()
	{
		// cutSprite acts as the loaded flag: once set, the packs are not read again until
		// releaseImages sets it back to null.
		if (cutSprite != null)
			return;
		// Each pack is loaded, read and disposed before the next one is opened, because getImage
		// and TileStrip.load read from the pack loaded last.
		PackedImageLoader.load("/home.av");
		buyLandImage = PackedImageLoader.getImage("buyLand");
		PackedImageLoader.dispose();
		
		PackedImageLoader.load("/farm.av");
		// Frame sizes are given in unscaled pixels times the scale, so at scale 2 the cut strip
		// has 48 by 48 frames.
		cutSprite = TileStrip.load("cut", 24 * FarmBaseScreen.scale, 24 * FarmBaseScreen.scale);
		vpSprite = TileStrip.load("vp", 16 * FarmBaseScreen.scale, 16 * FarmBaseScreen.scale);
		tileImages = new Image[2];
		tileImages[0] = PackedImageLoader.getImage("w");
		tileImages[1] = PackedImageLoader.getImage("g");		
		wateringSprite = TileStrip.load("wg", 13 * FarmBaseScreen.scale, 9 * FarmBaseScreen.scale);
		manureSprite = TileStrip.load("m", 27 * FarmBaseScreen.scale, 17 * FarmBaseScreen.scale);
		toolSprite = TileStrip.load("tc", 13 * FarmBaseScreen.scale, 13 * FarmBaseScreen.scale);
		PackedImageLoader.dispose();
		PackedImageLoader.load("/effect.av");
		// Both shadow slots share one image.
		WanderingMonster.shadows[0] = WanderingMonster.shadows[1] = PackedImageLoader.getImage("sIc"); // the pet's shadow
		PackedImageLoader.dispose();
	}

	
	/**
	 * Creates the two feed queues, the four softkey buttons and the menu list, and loads the coin
	 * and bag images that loadImages does not load.
	 */
	public FarmScreen()
	{
		this.feedQueues[0] = new Vector();
		this.feedQueues[1] = new Vector();
		chooseMenu = new Button("Chọn", new FarmRefreshAction(this));
		mainMenu = new Button("Menu", new SoundToggleAction(this));
		harvestMenu = new Button(null, new FarmLoadAction(this));
		blockMenu = new Button(null, new FarmDrawAction(this));
		this.leftCommand = mainMenu;
		PackedImageLoader.load("/farm.av");
		coinImage = PackedImageLoader.getImage("coin");
		bagSprite = TileStrip.load("iB", 9 * FarmBaseScreen.scale, 13 * FarmBaseScreen.scale);
		PackedImageLoader.dispose();
		// menuItems ends with the HUD menu button followed by the exit button.
		this.menuItems.addElement(Hud.getInstance().menuButton);
		Button exitButton = new Button("Thoát", new FarmFlushAction());
		this.menuItems.addElement(exitButton);
	}

	public static Button chooseMenu;
	private static Button mainMenu;
	public Vector menuItems = new Vector();
	public static Button harvestMenu;
	public static Button blockMenu;

	private int walkFrame = 0;
	
	/**
	 * Lists inventory items of kind 5 that target type 4 or 101; choosing one runs
	 * FarmTargetAction with that inventory entry.
	 */
	protected final void showFeedMenu()
	{
		Vector items = new Vector();
		for (int i = 0; i < inventory.size(); i++)
		{
			PlantInfo plant = (PlantInfo) inventory.elementAt(i);
			ItemDef info = findItemDef(plant.id);
			if (info.kind == 5
					&& (info.targetType == 4 || info.targetType == 101))
			{
				DrawerMenuItem item = new DrawerMenuItem(
						info.name,
						new FarmTargetAction(this, plant),
						info
					);
				items.addElement(item);
			}
		}
		
		// Touch mode enlarges menu cells by a third, so a 24 pixel cell becomes 32 and the menu
		// top sits at height minus 42.
		int cellSize = World.tileSize * FarmBaseScreen.scale;
		if (Nothing.main.GameCanvas.touchMode)
			cellSize += cellSize / 3;
		Nothing.main.GameCanvas.popupMenu.show(items, Nothing.main.GameCanvas.menuX,
				Nothing.main.GameCanvas.height - cellSize - 10, cellSize, cellSize);
	}

	/**
	 * Closes this screen before leaving by bus.
	 */
	protected static void exitToMap()
	{
		Nothing.main.GameCanvas.closeScreen();
		World.leaveByBus();
	}
	
	/**
	 * Builds the shop: tab 0 lists every seed and then every animal type, tab 1 the buyable items,
	 * tab 2 the sell list; the menu is reset before its tabs are set.
	 */
	public final void showMainMenu()
	{
		Vector breedItems = new Vector();
		for (int i = 0; i < GameData.seedList.length; i++)
		{
			ProductItem btn = new ProductItem("Chọn",
					new SelectSeedCommand(this, i), i);
			breedItems.addElement(btn);
		}

		int i = 0;
		int len = GameData.animalDefs.size();
		while (i < len)
		{
			CropInfo animal = (CropInfo) GameData.animalDefs.elementAt(i);
			AnimalShopItem btn = new AnimalShopItem("Chọn",
					new ShowDetailCommand(this, animal), animal, i);
			breedItems.addElement(btn);
			i++;
		}

		MenuScreen.getInstance().reset();
		
		MenuScreen.getInstance().setTabs(new String[]
				{ "Giống", "Vật Phẩm", "Kho hàng" },
				new Vector[]
				{ breedItems, buildFoodItems(), this.buildSellItems() }, null);
	}

	/**
	 * Skips unlisted items and items with no price in either currency; the index passed on is the
	 * item's position in GameData.itemDefs, so skipped items leave gaps.
	 */
	private Vector buildFoodItems() {
		Vector items = new Vector();
		for (int i = 0; i < GameData.itemDefs.size(); i++)
		{
			ItemDef info = (ItemDef) GameData.itemDefs.elementAt(i);
			if (!info.listed)
				continue;
			// Only add items that have a price
			if (info.priceGold > 0
					|| info.priceCoin > 0)
			{
				BuildingItem buildingItem = new BuildingItem(
						"Chọn",
						new PlantCommand(this, info),
						info,
						i
					);
				items.addElement(buildingItem);
			}
		}
		return items;
	}

	/**
	 * Produce entries come first and pending sales after; m restarts at 0 for the second list, so
	 * each entry carries its position within its own vector. produce must already be set by
	 * loadInventory.
	 */
	private Vector buildSellItems()
	{
		Vector items = new Vector();

		int m = 0;
		for (int len = produce.size(); m < len; m++)
		{
			PlantInfo product = (PlantInfo) produce.elementAt(m);
			CropItem cropItem = new CropItem("Bán",
					new HarvestCommand(this, product), product, m);
			items.addElement(cropItem);
		}
		m = 0;
		for (int len = pendingSales.size(); m < len; m++)
		{
			PlantInfo product = (PlantInfo) pendingSales.elementAt(m);
			ItemDef item = findItemDef(product.id);
			PendingSaleItem saleItem = new PendingSaleItem("",
					new PendingSaleAction(this, item), item, m, product);
			items.addElement(saleItem);
		}
		return items;
	}

	/**
	 * Only the farm owner may open storage; the second tab lists one entry per storage seed
	 * followed by one per inventory item, each carrying its own index and doing nothing when
	 * chosen.
	 */
	public final void processStorage()
	{
		if (GameMidlet.player.charId != ownerId)
		{
			Nothing.main.GameCanvas.showMessage("Không thể vào.");
			return;
		}

		Vector v = new Vector();
		for (int i = 0; i < storage.size(); i++)
		{
			SeedItem seedItem = new SeedItem("", new NoOpAction(), i);
			v.addElement(seedItem);
		}
		for (int i = 0; i < inventory.size(); i++)
		{
			StorageItem storageItem = new StorageItem("",
					new NoOpAction(), i);
			v.addElement(storageItem);
		}
		MenuScreen.getInstance().reset();
		MenuScreen.getInstance().setTabs(new String[]
				{ "Kho hàng", "Kho Giống" },
				new Vector[]
				{ buildSellItems(), v }, null);
	}

	/**
	 * Reacts only on maps 24 and 53: the popup menu is closed before the message is shown, and
	 * CaughtAction runs after it.
	 */
	public final void onCaught()
	{
		if (World.mapId == 24 || World.mapId == 53)
		{
			Nothing.main.GameCanvas.popupMenu.horizontal = false;
			Nothing.main.GameCanvas.popupMenu.active = false;
			Nothing.main.GameCanvas.showMessageThen("Bạn đã bị bắt.", new CaughtAction(
					this));
		}
	}

	/**
	 * Sends the plot-item request only when inventory holds itemId; nothing local changes here.
	 */
	public static boolean useItem(short itemId, int plotIndex)
	{
		PlantInfo item = PlantInfo.findById(inventory, itemId);
		if (item == null)
			return false;

		NetworkSender.getInstance().requestPlotItem(ownerId, plotIndex, itemId);
		return false;
	}

	/**
	 * Offers feed of kind 5 whose target is itemType or 101, labelled with its count, for example
	 * "name(3)".
	 */
	public static void showFeedList(byte itemType, byte animalSlot)
	{
		Vector items = new Vector();
		for (int i = 0; i < inventory.size(); i++)
		{
			PlantInfo item = (PlantInfo) inventory.elementAt(i);
			ItemDef info = findItemDef(item.id);
			if ((info.targetType == itemType
					|| info.targetType == 101)
					&& info.kind == 5)
			{
				DrawerMenuItem it = new DrawerMenuItem(
					info.name + "(" + item.count + ")",
					new ApplySettingAction(itemType, item),
					info
				);
				items.addElement(it);
			}
		}
		Nothing.main.GameCanvas.popupMenu.show(items, Nothing.main.GameCanvas.menuX, Nothing.main.GameCanvas.height
				- (World.tileSize * FarmBaseScreen.scale) - 10, World.tileSize * FarmBaseScreen.scale, World.tileSize
				* FarmBaseScreen.scale);
	}

	// Handle touch and key input
	public final void handleInput()
	{
		// A tap-started move ends once the player stands still exactly on its target; the facing
		// is then reset to 0.
		if (Nothing.main.GameCanvas.touchMode && pendingMove
				&& GameMidlet.player.moveState == 0
				&& GameMidlet.player.x == GameMidlet.player.targetX
				&& GameMidlet.player.y == GameMidlet.player.targetY)
		{
			pendingMove = false;
			GameMidlet.player.direction = 0;
		}
		if (Nothing.main.GameCanvas.touchMode && Nothing.main.GameCanvas.pointerPressed)
		{
			// Pointer positions are screen pixels, so the camera offset is added before dividing
			// by the cell size to get a tile.
			int x = Nothing.main.GameCanvas.pointerX + Camera.getInstance().x;
			int y = Nothing.main.GameCanvas.pointerY + Camera.getInstance().y;
			int cellSize = World.tileSize * FarmBaseScreen.scale;
			// Tapping the tile already selected runs the center command instead of starting a new
			// move.
			if (centerCommand != null && selectedTile != null
					&& x / cellSize == selectedTile.x
					&& y / cellSize == selectedTile.y)
			{
				centerCommand.action.execute();
			} else
			{
				// The index is range-checked before tileTypes is read, since a tap outside the map
				// would give an index out of range.
				if (y / cellSize * World.mapWidth + x / cellSize >= 0
						&& y / cellSize * World.mapWidth + x / cellSize < World.tileTypes.length
						&& World.tileTypes[y / cellSize * World.mapWidth + x
								/ cellSize] == 51)
				{
					// A tap on a tile of type 51 is moved one tile to the left before the walk
					// starts, and pendingMove is set so the first check can clear it on arrival.
					Nothing.main.GameCanvas.lastPointerX = Nothing.main.GameCanvas.pointerX -= World.tileSize;
					pendingMove = true;
				}
			}
		}
		// Key 5 on maps 24 and 53 runs the left command when no center command is set.
		if (Nothing.main.GameCanvas.keysHeld[5]
				&& (World.mapId == 24 || World.mapId == 53)
				&& leftCommand != null
				&& centerCommand == null)
			leftCommand.action.execute();
			
		TutorialState.getInstance().update(this);
		super.handleInput();
		Nothing.main.GameCanvas.tileMap.scroll();
		// The player does not move while an action runs.
		if (actionType == -1)
		{
			GameMidlet.player.updateMovement();
		}
	}
	
	/**
	 * -1 until update starts the tool effect of an action; then the start time in tenths of a
	 * second, reused as the swing timer.
	 */
	private long lastActionMillis = -1;

	private boolean pendingMove;

	// Handles a tap on the selected plot tile
	protected final void onTileTapped()
	{
		int index = findSlotIndex(selectedTile.x,
				selectedTile.y);
		if (index >= 0 && index < plots.size())
		{
			Plot plot = (Plot) plots.elementAt(index);
			if (plot.cropId == -1
					&& plot.tileStatus != statusCodes[1])
			{
				this.showPlotMenu(plot);
				return;
			}
			if (plot.cropId == -1
					&& plot.tileStatus == statusCodes[1])
			{
				this.showStorageMenu();
				return;
			}
		}

		if (World.mapId != 25)
		{
			int slotIndex = findSlotIndex(selectedTile.x,
					selectedTile.y);
			int ownerPlots = plots.size();
			// The first tile past the owned plots is the one offered for sale, so tapping it asks
			// the server for the land price.
			if (slotIndex - ownerPlots == 0)
			{
				Nothing.main.GameCanvas.showMessage("Đang lấy giá ô đất.");
				NetworkSender.getInstance().requestLandPrice(ownerId);
			}
			if (slotIndex >= 0 && slotIndex < ownerPlots)
			{
				Plot plot = (Plot) plots.elementAt(slotIndex);
				if (plot.cropId == -1)
					this.showStorageMenu();
				else if (plot.stage == 5)
				{
					// A visitor's harvest counts as stealing and is refused once stolenCount
					// reaches 20; it is set to 20 right away so each plot can be taken from only
					// once.
					if (GameMidlet.player.charId != ownerId)
					{
						FarmFlags.stealing = true;
						if (plot.stolenCount >= 20)
						{
							Nothing.main.GameCanvas.showMessage("Đừng tham lam quá.");
							return;
						}
						plot.stolenCount = 20;
						Nothing.main.GameCanvas.addFloatingText("ăn trộm", plot.tileX
								* World.tileSize + 11, plot.tileY
								* World.tileSize, 1, -1);

						// With FarmFlags.delayCount above zero the harvest request is queued and
						// sent when exitFarmState runs the pending actions.
						if (FarmFlags.delayCount > 0)
						{
							if (this.pendingActions == null)
								this.pendingActions = new Vector();
							this.pendingActions
									.addElement(new DelayedHarvestAction(slotIndex));
							return;
						}
					}
					NetworkSender.getInstance().requestHarvest(ownerId, slotIndex);
				} else
					this.showPlotMenu(plot);
			}
		}
	}

	/**
	 * Lists each seed in storage as "name(count)"; choosing one passes its storage index to
	 * FarmSetIndexAction.
	 */
	private void showStorageMenu()
	{
		if (storage.size() == 0)
		{
			Nothing.main.GameCanvas.showMessage("Kho đã hết giống.");
			return;
		}

		Vector items = new Vector();

		int i = 0;
		int len = storage.size();
		while (i < len)
		{
			PlantInfo seed = (PlantInfo) storage.elementAt(i);
			IconMenuItem menuItem = new IconMenuItem(
					new StringBuffer(String.valueOf(seed.label)).append("(")
							.append(seed.count).append(")").toString(),
					new FarmSetIndexAction(this, i), seed);
			items.addElement(menuItem);
			i++;
		}
		
		int cellSize = World.tileSize * FarmBaseScreen.scale;
		if (Nothing.main.GameCanvas.touchMode)
			cellSize += cellSize / 3;
		Nothing.main.GameCanvas.popupMenu.show(items, Nothing.main.GameCanvas.menuX,
				(Nothing.main.GameCanvas.height - cellSize - 10), cellSize,
				cellSize);
	}

	/**
	 * Option 1 pays in xu and option 2 in lượng; the cancel button is added last.
	 */
	public final void showBuyLandMenu(String title)
	{
		Vector items = new Vector();
		Button btn = new Button("xu",
				new OptionSelectAction((byte) 1));
		items.addElement(btn);
		btn = new Button("lượng",
				new OptionSelectAction((byte) 2));
		items.addElement(btn);
		items.addElement(Nothing.main.GameCanvas.cancelButton);
		Nothing.main.GameCanvas.showMenu(title, items);
	}

	/**
	 * Tilling is offered to the owner, on an empty plot or on a plot at stage 6 or above; watering
	 * is always offered; items of target type 0 are listed only while a crop is growing (stage
	 * below 6).
	 */
	private void showPlotMenu(Plot plot)
	{
		Vector v = new Vector();
		WaterMenuItem waterItem = new WaterMenuItem("Tưới nước", new WaterAction(
				this));
		if (ownerId == GameMidlet.player.charId
				|| plot.cropId == -1 || (plot.stage >= 6))
		{
			TillMenuItem tillItem = new TillMenuItem("Làm đất", new TillAction(
					this, plot));
			v.addElement(tillItem);
		}
		v.addElement(waterItem);
		if (plot.cropId != -1 && plot.stage < 6)
			for (int i = 0; i < inventory.size(); i++)
			{
				PlantInfo pInfo = (PlantInfo) inventory.elementAt(i);

				ItemDef info = findItemDef(pInfo.id);

				if (info.targetType == 0)
				{
					DrawerMenuItem itemEntry = new DrawerMenuItem(
						new StringBuffer(String.valueOf(info.name)).append("(")
								.append(pInfo.count).append(")").toString(),
							new PlotItemAction(this, pInfo), info);
					v.addElement(itemEntry);
				}
			}

		int cellSize = World.tileSize * FarmBaseScreen.scale;
		if (Nothing.main.GameCanvas.touchMode)
			cellSize += cellSize / 3;
		Nothing.main.GameCanvas.popupMenu.show(v, Nothing.main.GameCanvas.menuX,
				Nothing.main.GameCanvas.height - cellSize - 10, cellSize,
				cellSize);
	}

	/**
	 * Starts an action: stores slot in pendingIndex, which stops resetAction from writing the till
	 * or water change unless it is -1, and stops the player's current path. Type 4 walks to the
	 * selected actor's tile, every other type to the selected tile. The walk target is the tile's
	 * left edge at mid height, one tile further right when facing left: with 24 pixel tiles, tile
	 * (3,5) gives y 132 and x 72, or 96 facing left.
	 */
	private void setMode(byte type, int slot)
	{
		pendingIndex = slot;
		actionType = type;

		GameMidlet.player.moveState = -1;
		GameMidlet.player.pathX = -1;
		GameMidlet.player.pathY = -1;

		if (actionType == 4)
			targetTile = new TilePoint(
					World.selectedActor.x
							/ World.tileSize, World.selectedActor.y / World.tileSize);
		else
			targetTile = new TilePoint(selectedTile.x, selectedTile.y);

		GameMidlet.player.targetY = targetTile.y
				* World.tileSize + World.tileSize
				/ 2;
		GameMidlet.player.targetX = targetTile.x * World.tileSize;
		if (GameMidlet.player.direction == GameCharacter.DIR_LEFT)
			GameMidlet.player.targetX += World.tileSize;
	}

	// Use an item on the selected plot
	protected final void usePlotItem(PlantInfo item)
	{
		int index = findSlotIndex(selectedTile.x,
				this.selectedTile.y);
		if (index < plots.size()
				&& inventory.size() != 0)
		{
			ItemDef info = findItemDef(item.id);
			byte action = info.kind;

			if (action == 7)
				action = 3;

			setMode(action, info.id);

			NetworkSender.getInstance().requestPlotItem(ownerId, index, info.id);
		}
	}

	/**
	 * Throws up to three feed particles per call from the player's hand, never more than the
	 * item's count minus the particles already in that queue: a count of 5 with 4 queued throws
	 * one. Facing 0 throws to the right, any other facing to the left.
	 */
	protected static void throwFeed(PlantInfo feed, int index)
	{
		int way = GameMidlet.player.direction == 0 ? 1 : -1;
		int max = FarmScreen.feedQueues[index].size();

		if (feed.count - max <= 0)
		{
			Nothing.main.GameCanvas.showMessage("Hết thức ăn.");
			return;
		}
		for (int i = 0; i < 3 && i < feed.count - max; i++)
		{
			FeedParticle item = new FeedParticle(
					GameMidlet.player.x,
					GameMidlet.player.y - 40);
			ItemDef info = findItemDef(feed.id);
			item.itemId = feed.id;
			item.gravity = 2;
			item.bounces = 2;
			item.velocityY = -(4 + Util.random(3));
			item.velocityX = way * (2 + Util.random(3));
			item.groundY = GameMidlet.player.y - 20
					+ Util.random(4) * 5;

			// For feed of target type 4, when the tile 23 pixels below the player is type 14, the
			// landing line is moved to between 50 and 100 and the sideways speed drops to the
			// random term alone.
			if (info.targetType == 4)
			{
				int tileIndex = World.tileIndexAt(
						GameMidlet.player.x,
						GameMidlet.player.y + 23);
				if (World.tiles[tileIndex] == 14)
				{
					item.groundY = 50 + Util.random(50);
					item.velocityX = way * Util.random(3);
				}
			}
			// Each particle is tracked in both the feed queue and World.effects; FeedLandedAction
			// runs when it lands.
			item.onLand = new FeedLandedAction(item);
			FarmScreen.feedQueues[index].addElement(item);
			World.effects.addElement(item);
		}
	}

	// Collect produce from the animals of the chosen slot
	public final void applyProduce(int slotIndex, int groupIndex, Vector slots)
	{
		if (groupIndex < 0 || groupIndex >= slots.size())
			  return;
		
		// A visitor's collection counts as stealing; pendingActions is created first because
		// collectFrom may queue into it.
		if (GameMidlet.player.charId != ownerId)
			FarmFlags.stealing = true;
		if (FarmFlags.stealing)
		{
			if (pendingActions == null)
				pendingActions = new Vector();
		}
		
		TilePoint target = (TilePoint) slots.elementAt(groupIndex);
		
		CropInfo info;
		Livestock animal;
		for (int i = 0; i < animals.size(); i++)
		{
			animal = (Livestock) animals.elementAt(i);
			info = GameData.findAnimal(animal.typeId);
			//skip animals without produce
			if (animal.produceCount <= 0)
				continue;
			//skip animals of another slot
			if(target.id != animal.typeId)
				continue;
			animal.produceCount = 0;
			if (slotIndex == 1
					&& info.type == slotIndex)
				collectFrom(animal, FieldSlot.animalArea);
			if (slotIndex == 2
					&& info.type == slotIndex)
				collectFrom(animal, MachineArea.position);
		}
	}

	/**
	 * A visitor stealing sees floating text 25 pixels above the slot and, with
	 * FarmFlags.delayCount above zero, has the request queued instead of sent; the owner's request
	 * is sent at once.
	 */
	private void collectFrom(Livestock animal, TilePoint pos)
	{
		if (FarmFlags.stealing && ownerId != GameMidlet.player.charId)
		{
			Nothing.main.GameCanvas.addFloatingText("ăn trộm", pos.x, pos.y - 25, 1, -1);
			if (FarmFlags.delayCount > 0)
			{
				pendingActions.addElement(new ItemActionHandler(animal));
				return;
			}
			NetworkSender.getInstance().requestCollect(ownerId, animal.charId);
			return;
		}
		NetworkSender.getInstance().requestCollect(ownerId, animal.charId);
	}

	/**
	 * Shows the floating text of a money change.
	 */
	public static void showMoneyChange(int oldMoney, int newMoney, Plot plot, Livestock animal)
	{
		if (oldMoney == newMoney)
			return;
		String sign = "";
		if (newMoney - oldMoney > 0)
			sign = sign + "+";

		int x;
		int y;
		if (plot != null)
		{
			x = plot.tileX * World.tileSize
					+ World.tileSize / 2;
			y = plot.tileY * World.tileSize - World.tileSize
					/ 2;
		} else
		{
			x = animal.x;
			y = animal.y - 30;
		}
		// The text of the income.
		Nothing.main.GameCanvas.addFloatingText(sign
				+ (newMoney - oldMoney),
										x, y, 0, -1);
	}
	
	/**
	 * Walks every land area's 12 tiles and returns area * 12 + offset for the first match, or -1
	 * when the tile lies in no area.
	 */
	private int findSlotIndex(int x, int y)
	{
		for (int i = 0; i < landAreas.length; i++)
		{
			for (int j = 0; j < blockSize; j++)
			{
				int newX = landAreas[i].x + j % blockWidth;
				int newY = landAreas[i].y + j / blockWidth;
				if (x == newX && y == newY)
					return i * blockSize + j;
			}
		}
		return -1;
	}
	
	/**
	 * Set by setMode; -1 lets resetAction apply the local till or water change, and resetAction
	 * sets it back to -1 once the action is done.
	 */
	public static int pendingIndex = -1;
	
	/**
	 * Runs each frame: steps the action animation, re-requests the farm every 300 seconds, selects
	 * the plot tile in front of the player and picks the center command, starts and swings the
	 * tool, and shows random animal status bubbles.
	 */
	public final void update()
	{
		animTick++;
		if (animTick >= 10)
			animTick = 0;

		if (actionType != -1)
		{
			tileFrame = animTable[actionType][animTick];
			actionTicks++;
			if (actionTicks > 20)
			{
				actionTicks = 0;
				// finish the running action
				resetAction();
			}
		} 

		// Integer division means the request goes out once more than 300 whole seconds have
		// passed, in effect after about 301 seconds.
		if ((World.mapId == 24 || World.mapId == 53)
				&& (System.currentTimeMillis() - this.lastSaveTime) / 1000 > 300)
		{
			this.lastSaveTime = System.currentTimeMillis();
			NetworkSender.getInstance().requestFarm(ownerId);
		}
		
		Nothing.main.GameCanvas.tileMap.update();
		
		// Labelled so that showing blockMenu can leave the block early, which also skips the
		// CollectProduceAction.offer at its end.
		tileCheck: if (World.mapId != 25)
		{
			// The tile probed is 23 pixels ahead of the player in the facing direction.
			int x;
			if (GameMidlet.player.direction == GameCharacter.DIR_LEFT)
				x = GameMidlet.player.x - 23;
			else
				x = GameMidlet.player.x + 23;
			int tileX = (x) / World.tileSize;
			int tileY = GameMidlet.player.y / World.tileSize;
			byte tileType = World.tileTypes[tileX + tileY * World.mapWidth];
			int index = findSlotIndex(tileX, tileY);
			// index <= plots.size() also accepts -1 and the buy-land slot, so those tiles can be
			// selected too.
			if (tileType == 51
					&& index <= plots.size())
			{
				selectedTile.x = tileX;
				selectedTile.y = tileY;
				// While tilling or watering, the center command is the empty item so the plot
				// cannot be chosen again mid-action.
				if (actionType == 0 || actionType == 1)
				{
					centerCommand = SeedShop.emptyItem;
				} else
				{
					centerCommand = chooseMenu;
				}
			} else
			{		
				if (centerCommand == chooseMenu || centerCommand == blockMenu)
					centerCommand = SeedShop.emptyItem;
				selectedTile.x = -1;
				selectedTile.y = -1;
				
				
				if (World.selectedActor == null)
				{
					// With no actor selected, a type 100 tile to the right while facing right, or
					// a type 14 tile below, shows blockMenu.
					boolean blockShow = false;
					int rightTile = World.tileIndexAt(GameMidlet.player.x + 12,
							GameMidlet.player.y);
					int belowTile = World.tileIndexAt(GameMidlet.player.x,
							GameMidlet.player.y + 12);

					if ((World.tiles[rightTile] == 100 && GameMidlet.player.direction == 0)
							|| World.tiles[belowTile] == 14)
					{
						centerCommand = blockMenu;
						blockShow = true;
					} else
					{
						centerCommand = SeedShop.emptyItem;
					}
					if (blockShow)
						break tileCheck;
				}

				// A selected actor gets the harvest button only when no real center command is
				// set; the right command is set only if it is empty.
				if (World.selectedActor != null
						&& (centerCommand == null || centerCommand.action instanceof NoOpAction))
				{
					if (this.rightCommand == null)
						this.rightCommand = World.actorButton;
					centerCommand = harvestMenu;
				}
				
				// Reverts the harvest button and the right command once the actor is deselected.
				if (World.selectedActor == null
						&& centerCommand == harvestMenu)
				{
					centerCommand = SeedShop.emptyItem;
					this.rightCommand = null;
				}

			}
			CollectProduceAction.offer(this, tileType, tileX, tileY); // produce slot ahead
		}
		
		actionCheck:
		{
			// Runs once per action, when the player's action is back to 0 and no timer is set; it
			// records the start time in tenths of a second.
			if (actionType != -1 && lastActionMillis == -1L && GameMidlet.player.action == 0)
			{
				lastActionMillis = System.currentTimeMillis() / 100;
				int index = -1;
				if (targetTile != null)
					index = findSlotIndex(targetTile.x, targetTile.y);

				// Type 4 acts on an animal, not a plot, so any non -1 index lets it go on.
				if (actionType == 4)
					index = 0;
				
				// Faces the player toward the target tile before the effect is placed.
				if (targetTile.x * World.tileSize < GameMidlet.player.x)
					GameMidlet.player.direction = GameCharacter.DIR_LEFT;
				else
					GameMidlet.player.direction = 0;

				GameMidlet.player.lastDirection = GameMidlet.player.direction;
				
				if (selectedAnimal != null)
				{
					selectedAnimal.selected = false;
					selectedAnimal = null;
				}
				
				// A target outside every land area ends the action at once, with no tool effect.
				if (index == -1)
				{
					resetAction();
					break actionCheck;
				}
				
				// show the tool effect next to the player
				Entity effect = new MapObject(-2, GameMidlet.player.x, GameMidlet.player.y
						- 5, cutSprite.frameWidth);
				World.objects.addElement(effect);
				
				int yOffset = 0;
				
				if (actionType == 0)
				{
					yOffset = 5;
					effect.y = GameMidlet.player.y - 8;
				}
				if (GameMidlet.player.direction == 0)
					effect.x = GameMidlet.player.x + 10 + yOffset;
				else
					effect.x = GameMidlet.player.x - 10 - yOffset;
			}
			
			// For types 0, 1 and 2 the player's action swaps between 0 and 6 when more than 2
			// tenths of a second have passed, so about every 300 ms.
			if (lastActionMillis != -1L
					&& (actionType == 1
							|| actionType == 0 || actionType == 2)
							&& System.currentTimeMillis() / 100 - lastActionMillis > 2)
			{
				lastActionMillis = System.currentTimeMillis() / 100;
				if (GameMidlet.player.action == 6)
					GameMidlet.player.setAction((byte) 0);
				else
					GameMidlet.player.setAction((byte) 6);
			}
		}
		
		// eventTick grows only on maps 24 and 53 with animals present, so a bubble appears every
		// 251 such updates for one random animal.
		if ((World.mapId == 24 || World.mapId == 53)
				&& animals.size() > 0
				&& ++eventTick > 250)
		{
			eventTick = 0;
			int index = Util.random(animals.size());
			Livestock animal = (Livestock) animals
					.elementAt(index);
			String message = "";
			if (animal.ailments[0])
				message = message + "Bị tiêu chảy";
			if (animal.ailments[1])
			{
				if (!message.equals(""))
					message = message + ", ";
				message = message + "Bị cúm";
			}
			if (animal.hungry)
			{
				if (!message.equals(""))
					message = message + ", ";
				message = message + "Đói bụng";
			}
			if (animal.energy < 20)
			{
				if (!message.equals(""))
					message = message + ", ";
				message = message + "Mệt quá";
			}
			if (!message.equals(""))
			{
				animal.bubble = new SpeechBubble(
						25, message, (byte) 0);
				animal.bubble.setPosition(
						animal.x, animal.y - 45);
			}
		}
	}
	
	private static int eventTick = 0;

	Livestock selectedAnimal;
	
	/**
	 * Ends the running action: removes the tool effects, then, if the target is an owned plot and
	 * pendingIndex is -1, writes the till or water result to the plot and its tile.
	 */
	private void resetAction()
	{
		// Every element of World.objects is cast to MapObject; i is stepped back after a removal
		// so the element shifted into place is checked too.
		for (int i = 0; i < World.objects.size(); i++) {
			MapObject object = (MapObject) World.objects
					.elementAt(i);
			if (object.type == -2)
			{
				World.objects.removeElementAt(i);
				i--;
		
			}
		}
		
		lastActionMillis = -1L;
		int index = -1;
		// Finds the plot by its stored tile coordinates rather than by findSlotIndex.
		if (targetTile != null)
		{
			int x = targetTile.x;
			int y = targetTile.y;
			for (int i = 0; i < plots.size(); i++)
			{
				Plot plot = (Plot) plots.elementAt(i);
				if (plot.tileX == x && plot.tileY == y)
				{
					index = i;
					break;
				}
			}
		}

		if (index == -1)
		{
			// With no matching plot only the action and the player state are cleared before
			// returning.
			actionType = -1;
			GameMidlet.player.action = 0;
			GameMidlet.player.moveState = 0;
			return;
		}
		
		if (FarmScreen.pendingIndex == -1)
		{
			Plot slot = (Plot) plots.elementAt(index);
			switch (actionType)
			{
				// Tilling clears the crop and stage; the server is told with seed -1 only when a
				// crop was there.
				case 0:
					slot.tileStatus = statusCodes[1];
					slot.stage = 0;
					World.tiles[slot.tileX + slot.tileY
							* World.mapWidth] = slot.tileStatus;
		
					if (slot.cropId != -1)
						NetworkSender.getInstance().requestSow(ownerId,
								index, -1);
					slot.cropId = -1;
					break;
				// Watering clears needsWater locally and sends item id 100 for the plot.
				case 1:
					slot.tileStatus = statusCodes[4];
					slot.needsWater = false;
					World.tiles[slot.tileX + slot.tileY
							* World.mapWidth] = slot.tileStatus;
					
					NetworkSender.getInstance().requestPlotItem(ownerId, index, 100);
					break;
			}
		}
		FarmScreen.pendingIndex = -1;
		targetTile = null;
		actionType = -1;
		GameMidlet.player.moveState = 0;		
		GameMidlet.player.action = 0;
	}
	
	// Paint scene
    public final void paint(Graphics g)
	{
		this.paintBackground(g);
		super.paint(g);
	}
	
	/**
	 * Order sets layering: map layers, cursor, farm name, decorations, effects, then the world.
	 */
	public final void paintBackground(Graphics g)
	{
		Nothing.main.GameCanvas.tileMap.paintBackground(g);
		Nothing.main.GameCanvas.tileMap.paintForeground(g);
		
		if (selectedTile != null
				&& selectedTile.x != -1
				&& World.mapId != 25)
		{
			// walkFrame runs 0 to 7 and adds walkFrame / 2 pixels, so the cursor bobs 0 to 3
			// pixels; frame 5 gives 2.
			if (this.walkFrame >= 8)
				this.walkFrame = 0;
			g.drawImage(Hud.cursorImage,
					(selectedTile.x * World.tileSize + World.tileSize
							/ 2) * FarmBaseScreen.scale,
					(selectedTile.y * World.tileSize - 4 + this.walkFrame
							/ 2) * FarmBaseScreen.scale, Graphics.HCENTER | Graphics.VCENTER);
			this.walkFrame++;
		}
		
		if (World.mapId != 25)
		{
			// The name is not drawn on map 25, and is moved down by 7 pixels for each scale step
			// above 1.
			Nothing.main.GameCanvas.font.drawString(g, this.farmName, (labelTile.x + 26)
					* FarmBaseScreen.scale, (labelTile.y - 14)
					* FarmBaseScreen.scale + (FarmBaseScreen.scale - 1) * 7,
					2);
		}
		
		// the decorations placed with the placement editor, where they stand on the own farm
		for (int i = 0; ownerId == GameMidlet.player.charId && i < FarmField.objects.size(); i++)
		{
			InventoryItem o = (InventoryItem) FarmField.objects.elementAt(i);
			ImageUtil.drawIcon(g, o.code, (o.x * World.tileSize + World.tileSize / 2) * FarmBaseScreen.scale,
					(o.y + 1) * World.tileSize * FarmBaseScreen.scale, Graphics.HCENTER | Graphics.BOTTOM);
		}
		Nothing.main.GameCanvas.paintEffects(g);
		World.paint(g);
	}
	
	/**
	 * Takes the given vectors as the new storage, produce, inventory and pending sales, and fills
	 * labels and prices on them in place.
	 */
	public static void loadInventory(Vector seeds, Vector products, Vector items, Vector pending)
	{
		FarmScreen.storage = seeds;
		int i = 0;
		int len = seeds.size();
		while (i < len)
		{
			PlantInfo item = (PlantInfo) storage.elementAt(i);
			SpriteFrame anim = GameData.findPlant(item.id);
			if (anim != null)
				item.label = anim.name;
			i++;
		}
		FarmScreen.produce = products;
		i = 0;
		len = products.size();
		while (i < len)
		{
			PlantInfo item = (PlantInfo) produce.elementAt(i);
			// Ids below 50 are crops priced from the plant's width field; ids 50 to 99 are animal
			// products priced from findAnimal, and only ids 50 and 51 get fixed labels; ids of 100
			// and up are left unchanged.
			if (item.id < 50)
			{
				item.prices[0] = GameData.findPlant(item.id).width;
				item.label = GameData.findPlant(item.id).name;
			}
			else if (item.id < 100)
			{
				item.prices[0] = GameData.findAnimal(item.id).price;
				if (item.id == 51)
	                item.label = "Sữa bò";
				else if (item.id == 50)
	                item.label = "Trứng gà";
			}
			i++;
		}
		FarmScreen.inventory = items;
		FarmScreen.pendingSales = pending;
	}
	
	/**
	 * Linear search of GameData.itemDefs; returns null when no definition has the id, and most
	 * callers read fields from the result directly.
	 */
	public static ItemDef findItemDef(int id)
	{
		ItemDef info;
		for (int i = 0; i < GameData.itemDefs.size(); i++)
		{
			info = (ItemDef) GameData.itemDefs.elementAt(i);
			if (info.id == id)
				return info;
		}
		return null;
	}
	
	/**
	 * money[moneySlot] is set even when the count is zero or less. Ids 111 and up merge into
	 * inventory, and ids below 50 merge into storage. Other ids change only the money.
	 */
	public static void setSlotItem(PlantInfo bought, int money, byte moneySlot)
	{
		GameMidlet.player.money[moneySlot] = money;
		
		if (bought.count <= 0)
			return;
		if (bought.id >= 111)
		{
			// The bought object itself becomes the new entry when no entry exists, so the caller's
			// object ends up in the vector.
			PlantInfo existing = PlantInfo.findById(FarmScreen.inventory, bought.id);
			if (existing != null)
			{
				existing.count += bought.count;
				return;
			}
			bought.label = findItemDef(bought.id).name;
			FarmScreen.inventory
					.addElement(bought);
			return;
		}
		// The two tests reduce to id below 50, so ids 50 to 110 change only the money.
		if (bought.id <= 100 && bought.id < 50)
		{
			PlantInfo existing = PlantInfo.findById(FarmScreen.storage, bought.id);
			if (existing != null)
			{
				existing.count += bought.count;
			} else
			{
				FarmScreen.storage.addElement(bought);
				bought.label = GameData.findPlant(bought.id).name;
			}
			if (FarmScreen.storage.size() == 0)
				FarmScreen.storage.addElement(bought);
		}
	}

	/**
	 * Enters the farm of the given owner and lays out its plots and animals.
	 * 
	 * @param ownerId
	 *            identification of owner farm that we get
	 * @param plots
	 *            vector that store the plot of land of this farm
	 * @param animals
	 *            vector that store the animals of this farm
	 * @param extraRows
	 *            rows added to the base farm size
	 * @param extraColumns
	 *            columns added to the base farm size
	 */
	public final void enterFarm(int ownerId, Vector plots,
			Vector animals, byte extraRows, byte extraColumns)
	{
		FarmScreen.ownerId = ownerId;
		FarmFlags.refreshed = false;
		
		// A visitor needs a known owner; otherwise the entry stops after the message, with ownerId
		// already changed. Their feed queues are emptied.
		if (ownerId != GameMidlet.player.charId)
		{
			PlayerInfo info = PlayerRegistry.find(ownerId);

			if (info == null)
            {
				Nothing.main.GameCanvas.showMessage("Không vào được nông trại.");
                return;
            }
			
			if (info.name == null)
				info.loadName(info.accountId);
			this.farmName = info.name;

			this.feedQueues[0].removeAllElements();
			this.feedQueues[1].removeAllElements();
		} else
		{
			this.farmName = GameMidlet.player.name;
		}
		
		// Plots are always replaced, but animals only when arriving from another map with an empty
		// list.
		FarmScreen.plots = plots;
		// The animal list is replaced only when not already on map 24 or 53 and the current list is
		// empty.
		if (World.mapId != 24 && World.mapId != 53
				&& FarmScreen.animals.size() == 0)
			FarmScreen.animals = animals;
		
		// Group ids and growth levels are recomputed on every entry.
		refreshAnimals();
		
		// The map is rebuilt only when arriving from another map; inside maps 24 and 53 only
		// objects and plots are laid out again.
		if (World.mapId != 24 && World.mapId != 53)
		{
			selectedTile = new TilePoint();
			actionType = -1;
			actionTicks = 0;

			MachineArea.selectedFeedId = -1;
			FarmFlags.selectedFeedId = -1;
			// A fresh array of four areas; findSlotIndex and layoutPlots read each element's
			// position.
			landAreas = new TilePoint[4];
	
			Nothing.main.GameCanvas.tileMap.setMapId(25);
			Nothing.main.GameCanvas.loadingState = 0;
			farmColumns = FarmLayout.baseColumns + extraColumns;
			farmRows = MachineArea.baseRows + extraRows;
	
			// Widen the map by copying tiles. In each row, the tile at column startX is repeated
			// extraColumns times and the tile at column endX is repeated extraRows times, so the row grows
			// by extraColumns + extraRows. For example, a 20-wide map with extraColumns 2 and extraRows 1 becomes
			// 23 wide. mapWidth is updated only after the copy, because the loop's column test
			// needs the old width.
			int startX = gridStart.x / World.tileSize;
			int endX = gridEnd.x / World.tileSize + 2;
			// The map file holds one byte per tile, and available() gives the tile count.
			InputStream is = World.openMap(25);
			try
			{
				World.tiles = new short[is.available()];
				for (int i = 0; i < World.tiles.length; i++)
					World.tiles[i] = (short) is.read();
				
			} catch (IOException e)
			{
				e.printStackTrace();
			}
			
			PackedImageLoader.load("/home.av");
			
			// widen the map by the extra columns of this farm
			short[] map = new short[World.tiles.length
			                            + World.mapHeight * (extraColumns + extraRows)];
			int plotX = 0;
			for (int i = 0; i < World.tiles.length; i++)
			{
				map[plotX++] = World.tiles[i];
				if (i % World.mapWidth == startX)
					for (int j = 0; j < extraColumns; j++) {
							map[plotX++] = World.tiles[i];
					}
		
				if (i % World.mapWidth == endX)
					for (int j = 0; j < extraRows; j++) {
							map[plotX++] = World.tiles[i];
					}
			}
			World.mapWidth += extraColumns + extraRows;
			World.tiles = map;
			World.objects.removeAllElements();

			Nothing.main.GameCanvas.tileMap.load(null, World.mapId + 1);

			// The player moves right by the extra tiles copied at endX.
			GameMidlet.player.x += extraRows * World.tileSize;
			// A pet follows only when the player has a creature id of 0 or more.
			World.pet = GameMidlet.player.creatureId < 0 ? null : new WanderingMonster(GameMidlet.player);
			
			World.addSprite("22",
					gridStart.x
							+ 12
							+ Util.random(farmColumns - 2)
							* World.tileSize,
					gridStart.y
						+ 12
						+ Util.random(3)
						* World.tileSize);
	
			PackedImageLoader.dispose();
	
			
			// Slot vectors are rebuilt, one slot per animal type, before animals join the world.
			animalSlots = new Vector();
			machineSlots = new Vector();

			placeAnimalSlots(1,
					FieldSlot.animalArea, (byte) 47,
					-8, animalSlots);
			placeAnimalSlots(2,
					MachineArea.position, (byte) 46, -7,
					machineSlots);

			
			Livestock animal;
			int i = 0;
			int len = FarmScreen.animals.size();
			while (i < len)
			{
				// Each animal is initialised before it is added to World.actors.
				animal = (Livestock) FarmScreen.animals.elementAt(i);
				animal.init();
				World.actors.addElement(animal);
				i++;
			}
			
			// loadingState goes from 0 during the rebuild to 1 before the refresh.
			Nothing.main.GameCanvas.loadingState = 1;
			Nothing.main.GameCanvas.instance.refresh();
		}
		
		// Removes objects of type 100 and above, the buy-land marker (-3) and all plots; i steps
		// back after each removal, and layoutPlots adds plots and the marker again.
		for (int i = 0; i < World.objects.size(); i++)
		{
			MapObject object = (MapObject) World.objects.elementAt(i);
			
			if (object.type >= 100 || object.type == -3 || object instanceof Plot)
			{
				World.objects.removeElement(object);
				i--;
			}
		}
		
		layoutPlots();
		// Entry resets the save timer, so the next farm request comes 300 seconds later.
		this.lastSaveTime = System.currentTimeMillis();
		if (Nothing.main.GameCanvas.currentScreen != this)
			this.activate();
	}
	
	/**
	 * Adds one slot per distinct typeId among animals of the given type that have a product image,
	 * one tile apart to the right of pos; types A, A, B give slots at pos.x and pos.x + tileSize.
	 * Each slot's tile gets tileType and a marker is added there.
	 */
	private static void placeAnimalSlots(int type, TilePoint pos, byte tileType,
			int markerType, Vector slots)
	{
		int idx = 0;
		for (int i = 0; i < animals.size(); i++)
		{
			Livestock animal = (Livestock) animals.elementAt(i);
			CropInfo info = GameData.findAnimal(animal.typeId);
			if (info.type != type
					|| info.productImageId == -1)
				continue;
			boolean placed = false;
			for (int j = 0; j < slots.size(); j++)
			{
				TilePoint slot = (TilePoint) slots.elementAt(j);
				if (slot.id != animal.typeId)
					continue;
				placed = true;
				break;
			}
			if (placed)
				continue;
			slots.addElement(new TilePoint(
							pos.x + idx * World.tileSize, pos.y,
							animal.typeId));
			int tile = World.tileIndexAt(
							pos.x + idx * World.tileSize,
							pos.y);

			World.tileTypes[tile] = tileType;
			World.addMarker(markerType, pos.x + idx * World.tileSize, pos.y);
			idx++;
		}
	}
	
	/**
	 * Grouped animals take the charId of the first animal of their type as groupId; tracker keeps
	 * that charId in x and the type in id.
	 */
	public static void refreshAnimals()
	{
		Vector tracker = new Vector();
		for (int j = 0; j < animals.size(); j++)
        {
            Livestock animal = (Livestock) animals.elementAt(j);
            CropInfo info = GameData.findAnimal(animal.typeId);
            
            if (animal instanceof GroupedLivestock)
            {
            	boolean found = false;
            	for (int l = 0; l < tracker.size(); l++)
            	{
            		TilePoint slot = (TilePoint) tracker.elementAt(l);
            		if (slot.id == animal.typeId)
            		{
            			((GroupedLivestock) animal).groupId = slot.x;
            			found = true;
            			break;
            		}
            	}
            	if (!found)
            	{
            		((GroupedLivestock) animal).groupId = animal.charId;
            		tracker.addElement(
            				new TilePoint(animal.charId, 0, animal.typeId));
            	}
            }
            
        	// Food time is split into three steps: feedMinutes 30 gives 600 seconds each, so
        	// foodTime 1300 gives level 2, capped at 2. With a step of 0 the old level stays;
        	// foodTime -1 or type 3 gives level 0.
        	int timeFoodLast = info.feedMinutes * 60;
        	int unitTime = timeFoodLast / 3;
        	if (unitTime > 0)
                animal.growthLevel = animal.foodTime / unitTime;
            if (animal.growthLevel > 2)
                animal.growthLevel = 2;
            if (animal.foodTime == -1 
        	 || info.type == 3)
                animal.growthLevel = 0;
        }
	}
	
	/**
	 * Plants locally only on maps 24 and 53 and only if storage holds the seed: resets the plot's
	 * growth fields and spends one seed, removing it at zero.
	 */
	public final void plantAt(int slotIndex, int cropId)
	{
		if ((World.mapId == 24 || World.mapId == 53))
		{
			PlantInfo seed = PlantInfo
					.findById(storage, cropId);
			if (seed == null)
				return;
			Plot plot = (Plot) plots.elementAt(slotIndex);
			plot.cropId = cropId;
			plot.tileStatus = statusCodes[4];
			World.tiles[plot.tileX + plot.tileY
					* World.mapWidth] = plot.tileStatus;
			plot.stage = 0;
			plot.hasPests = false;
			plot.hasWeeds = false;
			plot.growTime = 0;
			plot.lastUpdate = 0L;
			plot.health = 100;
			plot.stolenCount = 0;
			seed.count--;
			if (seed.count <= 0)
				FarmScreen.storage.removeElement(seed);
		}
	}
	
	/**
	 * With posX growth minutes split into five stages, posX 10 gives 120 seconds per stage, so
	 * growTime 250 is stage 2; stages stop at 5. Stage 6 is set when growTime is negative, passes
	 * posX plus posY minutes, or stolenCount is 100.
	 */
	public final void updatePlotSprite(int i)
	{
		Plot plot = (Plot) plots.elementAt(i);
		
		if (plot.cropId == -1)
			plot.tileStatus = statusCodes[2];
		else
		{
			SpriteFrame info = GameData.getPlant(plot.cropId);
			int refreshTime = info.posX * 60 / 5;
            plot.stage = plot.growTime / refreshTime;
            if (plot.stage >= 5)
            	plot.stage = 5;
            if (plot.growTime < 0 || 
        			(plot.growTime - info.posX * 60)
        			> (info.posY * 60)
        			|| plot.stolenCount == 100
        			|| plot.stage < 0)
                plot.stage = 6;
            if (plot.needsWater)
            	plot.tileStatus = statusCodes[3];
            else
            	plot.tileStatus = statusCodes[4];
        }
		
		World.tiles[plot.tileX + plot.tileY * World.mapWidth] = plot.tileStatus;
	}

	// Harvest a plot and add the amount to produce
	public static void harvestCrop(int slotIndex, int amount)
	{
		Plot slot = (Plot) plots
				.elementAt(slotIndex);
		if (ownerId == GameMidlet.player.charId)
		{
			slot.stage = 6;
			slot.stolenCount = 100;
			
			slot.hasPests = false;
			slot.hasWeeds = false;
		}
		if (amount > 0)
		{
			SpriteFrame anim = GameData.findPlant(slot.cropId);
			// The floating number shows the region of the plant's sixth frame id, cropped at the
			// current scale.
			RegionFrame f = GameData.regions[anim.frameIds[5]];
			Nothing.main.GameCanvas.addFloatingNumber(
					amount,
					slot.tileX
							* World.tileSize + 11,
					slot.tileY
							* World.tileSize,
					Util.cropImage(f.srcX * FarmBaseScreen.scale,
							f.srcY * FarmBaseScreen.scale,
							f.width * FarmBaseScreen.scale,
							f.height * FarmBaseScreen.scale,
							GameData.images[f.imageIndex]),
					-1);
		}
		PlantInfo existing = PlantInfo.findById(
				produce, slot.cropId);
		if (existing != null)
		{
			existing.count += amount;
		} else
		{
			PlantInfo product = new PlantInfo();
			product.id = (byte) slot.cropId;
			product.count = (byte) amount;
			product.prices[0] = GameData.findPlant(slot.cropId).width;
			product.label = GameData.findPlant(slot.cropId).name;
			produce.addElement(product);
		}
	}

	// Add produce
	public static void collectProduce(int id, int count)
	{
		Livestock animal = findAnimalById(id);
		if (count <= 0 || animal == null)
			return;
		CropInfo info = GameData.findAnimal(animal.typeId);
		PlantInfo existing = PlantInfo.findById(produce,
				animal.typeId);
		if (existing != null)
		{
			existing.count += count;
		} else
		{
			PlantInfo product = new PlantInfo();
			product.id = (short) animal.typeId;
			product.count = count;
			product.label = info.productName;
			product.prices[0] = info.price;
			produce.addElement(product);
		}
		if (ImageCache.getImage(info.productImageId) != null)
		{
			TilePoint slot = null;
			if (info.type == 1)
			{
				slot = findTileFor(animalSlots, animal.typeId);
			} else if (info.type == 2)
			{
				slot = findTileFor(machineSlots, animal.typeId);
			}
			if (slot != null)
				Nothing.main.GameCanvas.addFloatingNumber(count, slot.x, slot.y - 25,
						ImageCache.getImage(info.productImageId), -1);
		}
	}
	
	/**
	 * Returns the first tile whose id matches, or null.
	 */
	private static TilePoint findTileFor(Vector group, int id)
	{
		for (int i= 0; i < group.size(); i++)
		{
			TilePoint tile = (TilePoint) group.elementAt(i);
			if (tile.id == id)
				return tile;
		}
		return null;
	}
	
	/**
	 * Updates money and shows the caption only when the message is for the farm being viewed.
	 */
	public static void notifyStatus(int farmOwnerId, int money, byte moneySlot, String caption)
	{
		if (farmOwnerId != ownerId)
			return;
		GameMidlet.player.money[moneySlot] = money;
		Nothing.main.GameCanvas.showMessage(caption);
	}

	/**
	 * Clears tutorial progress before asking the server for the farm.
	 */
	public static void visitFarm(int farmOwnerId)
	{
		TutorialState.getInstance().resetProgress();
		NetworkSender.getInstance().requestFarm(farmOwnerId);
	}
	
	protected static void showDialogItem(CropInfo info)
	{
		Nothing.main.GameCanvas.showPriceDialog(info.prices[0], info.prices[1],
				new SellItemCommand(info), new BuyItemCommand(info),
				null);
	}

	/**
	 * Removes the sold id from produce, or from pending sales when produce does not hold it. If
	 * the menu is open, its right command runs and the menu is rebuilt: on map 25 the shop opens
	 * at the sell tab, elsewhere storage.
	 */
	public final void onProduceSold(int income, int money, short id)
	{
		GameMidlet.player.money[1] = money;
		Nothing.main.GameCanvas.showMessage("Tiền bán nông sản: " + income + "$");
		PlantInfo sold = PlantInfo.findById(produce, id);
		if (sold == null)
		{
			PlantInfo pending = PlantInfo.findById(pendingSales, id);
			pendingSales.removeElement(pending);
		} else
		{
			produce.removeElement(sold);
		}
		if (Nothing.main.GameCanvas.currentScreen == MenuScreen.getInstance())
		{
			MenuScreen.getInstance().rightCommand.action.execute();
			if (World.mapId == 25)
			{
				showMainMenu();
				MenuScreen.getInstance().selectTab(2);
			} else
			{
				processStorage();
			}
		}
		Nothing.main.GameCanvas.instance.refresh();
	}

	/**
	 * The change is read before money[1] is updated, so it is the sale income; the image shows the
	 * animal's current frame at its growth level. Money is set even for an unknown id.
	 */
	public static void onAnimalSold(int id, int money)
	{
		Livestock animal = findAnimalById(id);
		if (animal != null)
		{
			int change = money - GameMidlet.player.money[1];
			World.selectedActor = null;
			CropInfo info = GameData.findAnimal(animal.typeId);
			Image image = ImageCache.getImage(info.imageIds[animal.growthLevel]);
			Nothing.main.GameCanvas.addFloatingNumber(change, animal.x, animal.y - 7,
					Util.cropImage(0, animal.frameIndex * animal.frameHeight,
							image.getWidth(), animal.frameHeight, image), -1);
			animals.removeElement(animal);
			World.actors.removeElement(animal);
		}
		GameMidlet.player.money[1] = money;
	}

	public static void showStatusMessage(byte status, String message)
	{
		Nothing.main.GameCanvas.showConfirm(message, new StatusMessageAction(status));
	}
	
	/**
	 * pendingActions is set to null first, so exitFarmState finds nothing to run.
	 */
	public final void onDestroy()
	{
		this.pendingActions = null;
		this.exitFarmState();
	}
	
	/**
	 * Runs deferred actions, clears feed selections and plots, and loads map 25.
	 */
	public final void exitFarmState()
	{
		if (pendingActions != null)
		{
			for (int i = 0; i < pendingActions.size(); i++)
			{
				Action act = (Action) pendingActions.elementAt(i);
				act.execute();
			}
		}
		MachineArea.selectedFeedId = -1;
		FarmFlags.selectedFeedId = -1;
		pendingActions = null;
		super.rightCommand = null;
		FarmScreen.plots.removeAllElements();
		MapLoader.getInstance().load(25, 0);
	}
	
	/**
	 * Only these five are released; setting cutSprite to null makes the next loadImages read the
	 * packs again.
	 */
	public static void releaseImages()
	{   
		cutSprite = null;
		buyLandImage= null;
		vpSprite = null;
		tileImages = null;
		wateringSprite = null;
	}
	
	/**
	 * For each of the 12 tiles per area: owned slots get tile and pixel positions (tile (5,3) with
	 * 24 pixel tiles gives x 132, y 90) and join World.objects; the first unowned slot gets the
	 * buy-land marker.
	 */
	private void layoutPlots()
	{
		for (int i = 0; i < landAreas.length; i++)
		{
			for (int j = 0; j < blockSize; j++)
			{
				int newX = landAreas[i].x + j % blockWidth;
				int newY = landAreas[i].y + j
						/ blockWidth;
				World.resetTile(newX, newY);
				// Check if this slot is within the 'active' plots list
				int slotIndex = i * blockSize + j;
				if (slotIndex < plots.size())
				{
					Plot plot = (Plot) plots.elementAt(slotIndex);
					plot.tileX = newX;
					plot.tileY = newY;
					plot.x = newX * World.tileSize + World.tileSize / 2;
					plot.y = newY * World.tileSize + 18;
					updatePlotSprite(slotIndex);
					World.objects.addElement(plot);
				} else
				{
					if (slotIndex == plots.size())
						World.objects.addElement(new MapObject(
							-3,
							newX * World.tileSize + 20,
							newY * World.tileSize + 20,
							buyLandImage.getWidth()));
					
					// A tile equal to statusCodes[0] stops the layout at once, after sorting;
					// other unowned tiles are set to 4.
					if (World.tiles[newX + newY
					* World.mapWidth] == this.statusCodes[0])
					{
						World.sortObjects(World.objects);
						return;
					}

					World.tiles[newX + newY
							* World.mapWidth] = 4;
				}

			}
		}
		World.sortObjects(World.objects);
	}
	
	/**
	 * Matches by charId and returns null when no animal has it.
	 */
	public static Livestock findAnimalById(int id)
	{
		Livestock animal;
		for (int j = 0; j < animals.size(); j++)
		{
			animal = (Livestock) animals.elementAt(j);

			if (animal.charId == id)
				return animal;
		}
		return null;
	}

	/**
	 * Sell comes first, then feed of kind 5 for animals of type 1 or 4 with the thrown feed
	 * subtracted from its count, then care items of other kinds whose target is the animal's type,
	 * 101, or 100 for any type but 4.
	 */
	static void showAnimalMenu(FarmScreen screen)
	{
		Vector items = new Vector();
		
		Livestock animal = findAnimalById(((GameCharacter) World.selectedActor).charId);
		CropInfo info = GameData.findAnimal(animal.typeId);
		
		SellAnimalMenuItem sellItem = new SellAnimalMenuItem("Bán",
				new SellAnimalAction());
		items.addElement(sellItem);

		for (int i = 0; i < screen.inventory.size(); i++)
		{
			PlantInfo pInfo = (PlantInfo) screen.inventory
					.elementAt(i);

			ItemDef item = findItemDef(pInfo.id);
			if (item.targetType != info.type
					|| item.kind != 5)
				continue;
			if (info.type != 4
					&& info.type != 1)
				continue;
			int count = pInfo.count;
			if (info.type == 4)
				count -= screen.feedQueues[1].size();
			else if (info.type == 1)
				count -= screen.feedQueues[0].size();
			DrawerMenuItem feedEntry = new DrawerMenuItem(
					new StringBuffer(String.valueOf(item.name)).append("(")
					.append(count).append(")")
					.toString(),
				new FeedAnimalAction(screen, pInfo, info), item);
			items.addElement(feedEntry);
		}
		
		for (int i = 0; i < screen.inventory.size(); i++)
		{
			PlantInfo pInfo = (PlantInfo) screen.inventory
					.elementAt(i);

			ItemDef item = findItemDef(pInfo.id);
			if (item.kind == 5)
				continue;
			if (item.targetType == 0)
				continue;
			if (item.targetType != info.type
					&& item.targetType != 101
					&& (item.targetType != 100 || info.type == 4))
				continue;
			DrawerMenuItem careEntry = new DrawerMenuItem(
					new StringBuffer(String.valueOf(item.name)).append("(")
					.append(pInfo.count).append(")")
					.toString(),
				new CareItemAction(screen, item, pInfo), item);
			items.addElement(careEntry);
		}

		int cellSize = World.tileSize * FarmBaseScreen.scale;
		if (Nothing.main.GameCanvas.touchMode)
			cellSize += cellSize / 3;
		Nothing.main.GameCanvas.popupMenu.show(items, Nothing.main.GameCanvas.menuX,
				Nothing.main.GameCanvas.height - cellSize - 10, cellSize,
				cellSize);
	}

	/**
	 * Sends only the sow request with the seed's id; the plot and storage stay unchanged here.
	 */
	static void sowFromStorage(FarmScreen screen, int storageIndex)
	{
		int index = screen.findSlotIndex(selectedTile.x,
				selectedTile.y);
		if (index < plots.size())
		{
			PlantInfo pInfo = (PlantInfo) storage
					.elementAt(storageIndex);
			NetworkSender.getInstance().requestSow(ownerId,
					index, pInfo.id);
		}
	}

	static void feedItemAt(FarmScreen screen, byte id, int slotId)
	{
		screen.setMode(id, slotId);
	}

	/**
	 * Asks first only when a growing crop (stage below 6) would be destroyed; otherwise it clears
	 * at once.
	 */
	static void confirmRemovePlot(FarmScreen screen, Plot plot)
	{
		Action action = new ClearPlotAction(
				screen);
		if (plot.cropId != -1
				&& plot.stage < 6)
		{
			Nothing.main.GameCanvas.showConfirm("Bạn muốn phá cây đang có?", action);
		} else
		{
			action.execute();
		}
	}
	
	/**
	 * Every type but 3 asks for a quantity first and returns; the dialog then shows unit price
	 * times quantity, so 5 coins times 3 shows 15. Types 0, 2 and 4 read prices from plants,
	 * furniture and items; other types price at 0.
	 */
	static void showPlotChoice(FarmScreen screen, int itemCode, int commandType)
	{
		if (commandType != 3 && !MenuScreen.hasQuantity())
        {
            MenuScreen.showQuantityInput();
            return;
        }
		int quantity = MenuScreen.getQuantity();
		int rowQuantity = 0;
		int columnQuantity = 0;
		if (commandType == 0)
		{
			SpriteFrame animFrame = GameData.getPlant(itemCode);
			rowQuantity = animFrame.offsets[0];
			columnQuantity = animFrame.offsets[1];
		} else if (commandType == 2)
		{
			rowQuantity = GameData.findFurniture(itemCode).prices[0];
			columnQuantity = GameData.findFurniture(itemCode).prices[1];
		} else if (commandType == 4)
		{
			ItemDef inf = findItemDef(itemCode);
			if (inf != null)
			{
				rowQuantity = inf.priceCoin;
				columnQuantity = inf.priceGold;
			}
		}
		
		Nothing.main.GameCanvas.showPriceDialog(rowQuantity * quantity, columnQuantity * quantity,
				new BuyWithCoinAction(itemCode, quantity,
						rowQuantity), new BuyWithGoldAction(itemCode,
						quantity, columnQuantity),
				null);
	}

	/**
	 * Refuses when both produce and pending sales are empty.
	 */
	static void confirmSell(short id)
	{
		if (produce.size() + pendingSales.size() == 0)
		{
			Nothing.main.GameCanvas.showMessage("không có nông sản.");
			return;
		}
		Nothing.main.GameCanvas.showConfirm("Bạn có muốn bán nông sản?", new RemoveItemCommand(id));
	}

	static Vector getStorage()
	{
		return storage;
	}
}
