/*
 * Drives automatic farm care as a stepwise state machine over FarmScreen.plots. Each update call,
 * gated by cooldownMs, runs the harvest, till, sow, tend and fertilize phases in that order, and
 * each phase has its own cursor index and active flag. Most phases send at most one SeedShop
 * request per call and return, so the work spreads over many ticks; tilling handles every matching
 * plot in one call. When a phase's cursor has passed the end, it shows its done label on the menus
 * and turns its flag off. A single shared instance is used, and SelectCropAction and resetProgress
 * restart parts of the cycle.
 */
package Nothing;

public final class TutorialState {

    private static TutorialState instance;

    /**
     * Cursor for the tend phase: the next plot to examine in FarmScreen.plots, as with the other
     * phase indexes.
     */
    protected int tendIndex;
    protected int tillIndex;
    protected int harvestIndex;
    protected int sowIndex;
    protected int fertilizeIndex;

    /**
     * Plot indexes waiting on a spraying request (weedsPending) or a medicine request
     * (pestsPending); -1 means none.
     */
    private int pestsPending;
    private int weedsPending;
    /**
     * These flags mark whether each phase is still active; a phase does nothing once its flag is
     * off.
     */
    private boolean watering;
    private boolean tilling;
    private boolean harvesting;
    boolean sowing;
    private boolean fertilizing;
    /**
     * update does nothing until more than cooldownMs ms have passed since lastTickTime; with 0, at
     * least 1 ms must pass.
     */
    private long cooldownMs;
    private long lastTickTime;

    public TutorialState() {

        String[][] itemNames = {
            {"Phân bón trung cấp", "Phân bón siêu cấp",
             "Phân bón giảm 15 phút", "Phân bón giảm 30 phút",
             "Phân bón giảm 60 phút", "Thuốc diệt cỏ", "Thuốc trừ sâu"},
            {"Thuốc cúm", "Thuốc tiêu chảy", "Thuốc bổ"}};
        this.tendIndex = 0;
        this.tillIndex = 0;
        this.harvestIndex = 0;
        this.sowIndex = 0;
        this.fertilizeIndex = 0;
        this.pestsPending = -1;
        this.weedsPending = -1;
        this.watering = true;
        this.tilling = true;
        this.harvesting = true;
        // Sowing starts off; tilling a plot or SelectCropAction turns it on.
        this.sowing = false;
        this.fertilizing = true;
        this.cooldownMs = 0L;
        this.lastTickTime = 0L;
    }

    public static TutorialState getInstance() {
        if (instance == null) {
            instance = new TutorialState();
        }

        return TutorialState.instance;
    }

    /**
     * Buys the selected seed to cover every plot plus 10 spare: with n held and p plots where n <
     * p, it buys p - n + 10, so 4 held and 12 plots gives 18. Enough held means nothing is bought,
     * and a seed missing from storage buys p + 10.
     */
    static void buySeedsForSelected() {
        int i;
        PlantInfo p;

        for (i = 0; i < FarmScreen.storage.size(); i++) {
            p = (PlantInfo) FarmScreen.storage.elementAt(i);

            if (p.id == SeedShop.getInstance().selectedSeed) {
                if (p.count < FarmScreen.plots.size()) {
                    SeedShop.getInstance().buySeeds(FarmScreen.plots.size() - p.count + 10);
                }
                return;
            }
        }

        SeedShop.getInstance().buySeeds(FarmScreen.plots.size() + 10);
    }

    protected final void resetProgress() {
        this.tendIndex = 0;
        this.tillIndex = 0;
        this.harvestIndex = 0;
        this.sowIndex = 0;
        this.harvesting = true;
        this.watering = true;
        this.tilling = true;
        this.sowing = false;
        this.fertilizing = true;
        this.pestsPending = -1;
        this.weedsPending = -1;
        // With no selected seed, the next sowing phase opens the seed menu instead of planting.
        SeedShop.getInstance().selectedSeed = -1;
    }

    private boolean isFinished() {
        // Sowing and fertilizing are not checked here; only harvesting, tilling and watering
        // decide completion.
        return !this.tilling && !this.watering && !this.harvesting;
    }

    // Puts the same status text on all farm menus
    private static void setStatus(FarmScreen farmScreen, String modeLabel,
            String actionLabel) {
        // modeLabel goes on the left command, and actionLabel goes on the choose, harvest and
        // block menus and the seed shop's empty item, each with its own action.
        FarmScreen.getInstance().leftCommand =
            new Button(modeLabel, new SoundToggleAction(farmScreen));
        FarmScreen.chooseMenu =
            new Button(actionLabel, new FarmRefreshAction(farmScreen));
        FarmScreen.harvestMenu =
            new Button(actionLabel, new FarmLoadAction(farmScreen));
        FarmScreen.blockMenu =
            new Button(actionLabel, new FarmDrawAction(farmScreen));
        SeedShop.emptyItem = new Button(actionLabel, new NoOpAction());
    }

    protected final void update(FarmScreen farmScreen) {
        Plot plot;

        // Returns if no more than cooldownMs has passed since the last step or the cycle is
        // finished; while finished, each call re-posts the completion status.
        if (System.currentTimeMillis() - this.lastTickTime <=
            this.cooldownMs || this.isFinished()) {
            if (this.isFinished()) {
                setStatus(farmScreen, "Chế độ",
                          "Chăm sóc hoàn tất!");
            }

            return;
        }

        // Stamping here makes any step taken below count against the cooldown.
        this.lastTickTime = System.currentTimeMillis();

        if (SeedShop.isReturning()) {
            this.tendIndex = 0;
            this.tillIndex = 0;
            this.watering = true;
            // When SeedShop reports a return, the till and tend cursors restart and watering turns
            // back on; the flag is then flipped off, so this happens once per return.
            SeedShop.setReturning(!SeedShop.isReturning());
        }

        int i;

        // Harvest phase: finds the next plot at stage 5, requests its harvest, marks it locally as
        // stage 6 with no crop, and returns, so only one plot is harvested per step.
        if (this.harvestIndex < FarmScreen.plots.size() && this.harvesting) {
            for (i = this.harvestIndex; i < FarmScreen.plots.size(); ++i) {
                // The loop counter only bounds the loop; the plot is read at harvestIndex, which
                // advances in step with it.
                plot = (Plot) FarmScreen.plots.elementAt(this.harvestIndex);

                if (plot.stage == 5) {
                    setStatus(farmScreen, "Chế độ",
                              "Đang thu hoạch: " + (this.harvestIndex + 1));
                    SeedShop.getInstance();
                    SeedShop.requestHarvestPlot();
                    plot.cropId = -1;
                    plot.stage = 6;
                    ++this.harvestIndex;
                    return;
                }

                ++this.harvestIndex;
            }
        } else if (this.harvesting) {
            FarmScreen.chooseMenu =
                new Button("Thu hoạch xong", new FarmRefreshAction(farmScreen));
            SeedShop.emptyItem =
                new Button("Thu hoạch xong", new NoOpAction());
            this.harvesting = false;
            this.harvestIndex = 0;
        }

        // Tilling phase: every plot that has no crop, is at stage 6 or more, or has tile status 35
        // is set locally to tile 34 at stage 0 and a till request is sent. This phase does not
        // return, so all such plots are handled in one call.
        if (this.tillIndex < FarmScreen.plots.size() && this.tilling) {
            for (i = this.tillIndex; i < FarmScreen.plots.size(); ++i) {
                plot = (Plot) FarmScreen.plots.elementAt(this.tillIndex);

                if (plot.cropId == -1 || plot.stage >= 6 ||
                    plot.tileStatus == 35) {
                    setStatus(farmScreen, "Chế độ",
                              "Đang xới đất: " + (this.tillIndex + 1));
                    plot.tileStatus = 34;
                    plot.stage = 0;
                    // World.tiles is row-major; tile (3,2) on a map 20 tiles wide is index 2 * 20
                    // + 3 = 43.
                    World.tiles[plot.tileY * World.mapWidth + plot.tileX] =
                        plot.tileStatus;
                    SeedShop.getInstance();
                    SeedShop.requestTillPlot();
                    plot.cropId = -1;
                    // Tilling any plot turns sowing on, so the sow phase below can plant it, even
                    // in the same call.
                    this.sowing = true;
                    ++this.tillIndex;
                } else {
                    ++this.tillIndex;
                }
            }
        } else if (this.tilling) {
            FarmScreen.chooseMenu =
                new Button("Xới đất xong", new FarmRefreshAction(farmScreen));
            SeedShop.emptyItem =
                new Button("Xới đất xong", new NoOpAction());
            this.tilling = false;
            this.tillIndex = 0;
        }

        if (this.sowIndex < FarmScreen.plots.size() && this.sowing) {
            // Without a selected seed, sowing stops and the seed menu opens; SelectCropAction
            // later turns sowing back on with the chosen seed.
            if (SeedShop.getInstance().selectedSeed == -1) {
                this.sowing = false;
                SeedShop.getInstance();
                SeedShop.showSeedMenu(farmScreen);
            } else {
                for (i = this.sowIndex; i < FarmScreen.plots.size(); ++i) {
                    plot = (Plot) FarmScreen.plots.elementAt(this.sowIndex);

                    // Only plots with no crop and tile status 34, as tilling leaves them, are
                    // planted, one per step. The plot is not changed locally, and advancing
                    // sowIndex keeps it from being picked again.
                    if (plot.cropId == -1 &&
                        plot.tileStatus == 34) {
                        setStatus(farmScreen, "Chế độ",
                                  "Đang gieo hạt: " + (this.sowIndex + 1));
                        SeedShop.getInstance().requestPlanting();
                        ++this.sowIndex;
                        return;
                    }

                    ++this.sowIndex;
                }
            }
        } else if (this.sowing) {
            FarmScreen.chooseMenu =
                new Button("Gieo hạt xong", new FarmRefreshAction(farmScreen));
            SeedShop.emptyItem =
                new Button("Gieo hạt xong", new NoOpAction());

            this.sowing = false;
            this.sowIndex = 0;
        }

        // Tend phase: it picks the next plot that has a crop, is not at tile 34 and is below stage
        // 6, then clears weeds first, then pests, and otherwise waters it, sending at most one
        // request per step.
        if (this.tendIndex < FarmScreen.plots.size() && this.watering) {
            for (i = this.tendIndex; i < FarmScreen.plots.size(); ++i) {
                plot = (Plot) FarmScreen.plots.elementAt(this.tendIndex);

                if (plot.cropId != -1 &&
                    plot.tileStatus != 34 &&
                    plot.stage < 6) {
                    setStatus(farmScreen, "Chế độ",
                              "Đang chăm sóc cây: " + (this.tendIndex + 1));

                    // Wait until earlier requests for these plots are answered
                    if (this.weedsPending != -1 &&
                        ((Plot) FarmScreen.plots.elementAt(this.weedsPending)).hasWeeds) {
                        return;
                    }

                    if (this.pestsPending != -1 &&
                        ((Plot) FarmScreen.plots.elementAt(this.pestsPending)).hasPests) {
                        return;
                    }

                    if (plot.hasWeeds) {
                        // The cursor stays on this plot, and weedsPending makes later steps wait
                        // until hasWeeds clears, then come back to handle pests or water.
                        this.weedsPending = this.tendIndex;
                        SeedShop.getInstance();
                        SeedShop.requestTreatPlot(true);
                        return;
                    }

                    if (!plot.hasPests) {
                        // Watering sets tile status 37 and clears needsWater locally before the
                        // request, then moves the cursor on.
                        plot.tileStatus = 37;
                        World.tiles[plot.tileY * World.mapWidth + plot.tileX] =
                            plot.tileStatus;
                        plot.needsWater = false;
                        SeedShop.getInstance();
                        SeedShop.requestWaterPlot();
                        ++this.tendIndex;
                        return;
                    }

                    // For pests the cursor also stays, so once hasPests clears, the same plot is
                    // watered on a later step.
                    this.pestsPending = this.tendIndex;
                    SeedShop.getInstance();
                    SeedShop.requestTreatPlot(false);
                    return;
                }

                ++this.tendIndex;
            }
        } else if (this.watering) {
            FarmScreen.chooseMenu =
                new Button("Tưới xong", new FarmRefreshAction(farmScreen));
            SeedShop.emptyItem =
                new Button("Tưới xong", new NoOpAction());

            this.watering = false;
            this.tendIndex = 0;
        }

        // Fertilize phase: one request per step for the next plot whose health is under the
        // threshold, with the plot read at fertilizeIndex as in the other phases.
        if (this.fertilizeIndex < FarmScreen.plots.size() &&
            this.fertilizing) {
            for (i = this.fertilizeIndex; i < FarmScreen.plots.size(); ++i) {
                // Only plots below healthSteps * 20 get fertilized; with healthSteps 5, plots at 100 or
                // more are skipped.
                if (((Plot) FarmScreen.plots.elementAt(this.fertilizeIndex)).health >=
                    SeedShop.getInstance().healthSteps * 20) {
                    ++this.fertilizeIndex;
                } else {
                    setStatus(farmScreen, "Chế độ",
                              "Đang bón phân: " + (this.fertilizeIndex + 1));
                    SeedShop.getInstance();
                    SeedShop.requestFertilizePlot();
                    ++this.fertilizeIndex;
                    return;
                }
            }
        } else if (this.fertilizing) {
            FarmScreen.chooseMenu =
                new Button("Bón phân xong", new FarmRefreshAction(farmScreen));
            SeedShop.emptyItem =
                new Button("Bón phân xong", new NoOpAction());

            this.fertilizing = false;
            this.fertilizeIndex = 0;
        }
    }
}
