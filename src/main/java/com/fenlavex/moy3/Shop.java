/*
 * Runs the in-game store as a screen with its own per-frame update and draw. update maps the touch
 * into a 480x800 layout, ages the purchase floaters, and then either hands the frame to the
 * clothes purchase screen or routes taps to navigation, paging and touchedSlot. touchedSlot spends
 * game.coins through buyItem, buyConsumable or buyFish, and marks the bought slot so the next draw
 * spawns a rising, fading floater there. A category change is a two-stage horizontal slide: the
 * old page leaves, setNewCategory swaps the category, and the new page enters, with tweenX
 * shifting the menu drawing. Ownership, colour and consumable arrays are read from Preferences in
 * the constructor and written back by save.
 */
package com.fenlavex.moy3;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Circle;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;

public class Shop {

    SpriteBatch batch;
    RenderGame game;
    AssetLoader assets;
    Communicator communicator;
    /**
     * While iapClothes.active is true it takes over both update and draw, so the shop neither
     * animates its coin nor reads taps.
     */
    IAPClothes iapClothes;

    /**
     * Set by loadShop and cleared by closeShop; nothing in this class reads it.
     */
    public boolean active;
    /**
     * Touch position in the 480-wide, 800-high layout space, recomputed at the start of each
     * update before any hit test.
     */
    private float x, y;

    /**
     * Values 0 to 8 are subcategories and index costArray, and 0 to 6 also index lockArray;
     * SHOP_COLOR and SHOP_MAIN have no cost row and are kept out of those lookups.
     */
    public int category = SHOP_MAIN;

    //sub-category
    protected static final int SHOP_INGREDIENT = 0;
    /**
     * The subcategory codes double as main-menu slot numbers, because touchedSlot on the main menu
     * loads category i for slot i, so their order must match the icon order in drawMainMenu.
     */
    protected static final int SHOP_EYES = 1;
    protected static final int SHOP_BODY = 2;
    protected static final int SHOP_HAT = 3;
    protected static final int SHOP_GLASSES = 4;
    protected static final int SHOP_SHIRT = 5;
    protected static final int SHOP_INTERIOR = 6;
    protected static final int SHOP_AQUARIUM = 7;
    protected static final int SHOP_MEDICINE = 8;
    protected static final int SHOP_COLOR = 9;
    protected static final int SHOP_MAIN = 11; //Main Shop Menu

    //floater types
    protected static final int FLOAT_NORMAL = 0;
    /**
     * Selects the branch in Floater.draw: a plain icon, a tinted body with eyes, or a tinted
     * coloured item.
     */
    protected static final int FLOAT_BODY = 1;
    protected static final int FLOAT_COLOR = 2;

    /**
     * One-based; a slot's item index is (currentPage-1)*9 + slot, and both values are reset
     * whenever the category changes.
     */
    private int currentPage = 1;
    private int pages;
    /**
     * Written by loadColorCategory; the return button and itemEquipped read it while the colour
     * menu is shown.
     */
    public int prevCat; //tracks previous category for color category

    //colors
    protected static final float[] COLOR1 = {1, 126 / 255f, 42 / 255f}; //orange
    /**
     * Each channel is a byte value divided by 255f, which gives a float in the 0 to 1 range that
     * batch.setColor expects; 126 becomes about 0.494.
     */
    protected static final float[] COLOR2 = {200 / 255f, 55 / 255f, 55 / 255f}; //red
    protected static final float[] COLOR3 = {255 / 255f, 221 / 255f, 85 / 255f}; //yellow
    protected static final float[] COLOR4 = {95 / 255f, 141 / 255f, 211 / 255f}; //blue
    protected static final float[] COLOR5 = {95 / 255f, 211 / 255f, 95 / 255f}; //green
    protected static final float[] COLOR6 = {51 / 255f, 51 / 255f, 51 / 255f}; //dark grey
    protected static final float[] COLOR7 = {160 / 255f, 90 / 255f, 44 / 255f}; //brown
    protected static final float[] COLOR8 = {113 / 255f, 55 / 255f, 200 / 255f}; //purple
    protected static final float[] COLOR9 = {211 / 255f, 95 / 255f, 188 / 255f}; //pink

    /**
     * The order here is the colour-slot order: colour menu slot i is tinted with ITEM_COLORS[i]
     * and its ownership is colorArray[i], and nine colours fill exactly one page of nine slots.
     */
    protected static final float[][] ITEM_COLORS = {COLOR1, COLOR2, COLOR3, COLOR4, COLOR5, COLOR6, COLOR7, COLOR8, COLOR9};

    //prices
    protected static final int[] GLASSES_COST = {500, 550, 500, 1000, 800, 1200, 1800, 700, 800, 1200, 800, 2000, 2500};
    /**
     * Cost arrays are indexed by item number and each has the same length as the lock array of its
     * category, for example 43 shirts and 43 shirtArray entries; the length also sets the page
     * count.
     */
    protected static final int[] BODY_COST = {600, 600, 600, 600, 600, 600, 600, 600, 600, 800, 800, 800, 800, 1000, 1000, 1000, 1600, 1600, 1600, 1600, 1600, 1600, 1600, 1600, 1600, 1800, 1800, 1800, 1800, 2000, 2000, 2000};
    protected static final int[] HAT_COST = {1000, 1200, 2000, 3000, 800, 700, 800, 800, 900, 900, 900, 800, 3500, 4000, 3000, 3000, 3500, 3500, 3500, 4500, 4500, 3500, 3500, 3500, 4000, 4000, 5000};
    protected static final int[] FISH_COST = {600, 650, 1000, 1200, 1000, 1000, 1200, 1200, 900, 900, 1500, 1500, 2500};
    protected static final int[] MEDICINE_COST = {50, 50, 100, 100, 150, 150};
    protected static final int[] SHIRT_COST = {1200, 1000, 3000, 1800, 2800, 2200, 2500, 3000, 1500, 5000, 4000, 3500,
            900, 800, 1000, 2000, 6000, 2500, 3000, 5000, 5500, 4000, 4500, 5500, 7000, 5000, 6000, 6000, 6000, 7000,
            7000, 7000, 7000, 7500, 7500, 7000, 8500, 8500, 9000, 10000, 10000, 12000, 12000};
    protected static final int[] INGREDIENT_COST = {30, 30, 20, 30, 25, 30, 35, 30, 30, 20, 20};
    protected static final int[] INTERIOR_COST =  {0, 0, 1500, 1000, 3000, 1200, 2500, 800, 2500, 1500, 2000, 1200, 1000, 2000, 1000, 800, 5000, 1500, 1500,
    800, 900, 1000, 1000, 1000, 2500, 1500, 3000, 3000, 4000, 3000, 3000, 3500, 4000, 4500};
    protected static final int[] EYES_COST = {300, 300, 300, 300, 300, 300, 300, 400, 400, 400, 400, 400, 500, 500, 500,
            600, 600, 600, 600, 800, 800, 1000, 1000, 1000, 1000, 1000, 2000};
    /**
     * Price shared by every colour of the item open in the colour menu, copied from that item's
     * own category price by loadColorCategory.
     */
    private int colorPrice;

    //restore points
    protected static final float[] FOOD_VALUE = {1, 1, .75f, .75f, 1, .5f, .75f, 1, .75f, .5f, .75f, .75f, .5f, .5f, 1};
    /**
     * Parallel to MEDICINE_COST and read only through getValue.
     */
    protected static final float[] MEDICINE_VALUE = {.25f, .25f, .5f, .5f, .75f, .75f};

    /**
     * The row order must match the category constants, because touchedSlot, loadShop and
     * setNewCategory index it directly by category.
     */
    private int[][] costArray = {INGREDIENT_COST, EYES_COST, BODY_COST, HAT_COST, GLASSES_COST, SHIRT_COST, INTERIOR_COST, FISH_COST, MEDICINE_COST};

    /**
     * foodArray is filled with -1 in the constructor before saved values are loaded, so slots that
     * were never saved stay empty.
     */
    public int[] foodArray = new int[Cooking.MEALS.length];
    public int[] foodQuantity = new int[Cooking.MEALS.length];

    /**
     * Slot arrays list item indexes in the order they were first bought, with -1 for an empty
     * slot; the quantity arrays are indexed by item number.
     */
    public int[] medicineArray = new int[MEDICINE_COST.length];
    public int[] medicineQuantity = new int[MEDICINE_COST.length];

    public int[] ingredientArray = new int[INGREDIENT_COST.length];
    public int[] ingredientQuantity = new int[INGREDIENT_COST.length];

    //arrays that tell us which items are locked/unlocked
    // 0 = not bought, 1 = bought, 2 = item comes in colors (opens the color menu)
    // equipping items isn't needed on ingredient and medicine arrays

     int[] shirtArray = {0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 2, 2, 2, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
            0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0};

     /**
      * Eye 0 starts as owned; a saved value for it replaces this start value.
      */
     int[] eyeArray = {1, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0};

     /**
      * The 2 entries (hats 4 to 11, 15 and 21) are exactly the hats that have a row in
      * HAT_COLOR_ARRAY.
      */
     int[] hatArray = {0, 0, 0, 0, 2, 2, 2, 2, 2, 2, 2, 2, 0, 0, 0, 2, 0, 0, 0, 0, 0, 2, 0, 0, 0, 0, 0};

    /**
     * Items 0 and 1 start owned, and items 19, 20 and 25 open the colour menu, matching the rows
     * of INTERIOR_COLOR_ARRAY.
     */
    private int[] interiorArray = {1, 1, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 2, 2, 0, 0, 0, 0, 2, 0,
    0, 0, 0, 0, 0, 0, 0};

     /**
      * Glasses 0 to 8 open the colour menu instead of being bought directly.
      */
     int[] glassesArray = {2, 2, 2, 2, 2, 2, 2, 2, 2, 0, 0, 0, 0};

    /**
     * Body 0 starts owned.
     */
    private int[] bodyArray = {1, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
            0, 0, 0, 0};

    /**
     * The row order matches category constants 0 to 6. ingredientArray sits in row 0, but
     * touchedSlot handles ingredients itself, so only rows 1 to 6 reach buyItem.
     */
    private int[][] lockArray = {ingredientArray, eyeArray, bodyArray, hatArray, glassesArray, shirtArray, interiorArray};

    /**
     * Cycles through 0 to 9 in updateCoin and picks the frame of assets.coinR drawn beside the
     * coin count.
     */
    private int coinF; //coin frame
    private float coinT; //animation timer

    /**
     * Frame time saved by update and read by tween, updateCoin and Floater.update, so those
     * methods must run only after update has stored it.
     */
    private float delta;
    public boolean boughtCoins;

    //tween variables
    public boolean tweening;
    /**
     * Added to the x of every menu slot; its magnitude also lifts the top buttons off screen while
     * a slide runs.
     */
    private float tweenX = 0;
    /**
     * tweenT is clamped at TWEEN_TIME, tweenTarget is the slide distance, and tweenOffset is the
     * starting x of the current half.
     */
    private float tweenT, tweenTarget, tweenOffset; //how long has it been tweening, what is the target, what is the start offset
    /**
     * followUpTween true marks the outgoing half of a slide, which ends by calling setNewCategory.
     */
    private boolean tweenRight, followUpTween;
    /**
     * Applied only when the outgoing half ends, so category, pages and drawing stay on the old
     * page until then.
     */
    private int futureCategory;
    /**
     * Seconds for each half of a slide, so a full category change takes 0.8 seconds.
     */
    protected static final float TWEEN_TIME = .4f;

    /**
     * The from-flags record whether the shop was entered at ingredients or the aquarium and decide
     * what closeShop reloads; justTouched is sampled once per update.
     */
    private boolean fromCooking, fromAquarium, justTouched;

    /**
     * Index into ITEM_COLORS for the next colourable item in drawSubMenu, advanced by
     * setSubMenuColor.
     */
    private int subMenuColor;
    //math circles

    Circle returnShopCirc = new Circle(359, 762, 40);
    /**
     * Circles are centre x, centre y and radius in layout coordinates; close sits right of return,
     * and the page arrows sit at the bottom.
     */
    Circle closeShopCirc = new Circle(440, 762, 40);
    Circle nextPageCirc = new Circle(338, 56, 40);
    Circle prevPageCirc = new Circle(144, 56, 40);
    /**
     * The nine tap areas in reading order, top row first, so index i matches the slot i drawn by
     * each menu.
     */
    Rectangle[] slotRect = new Rectangle[9];

    //floaters
    Array<Floater> floater = new Array<>();
    /**
     * startFloat and purchasedSlot are set by startFloatingItem and consumed by whichever draw
     * method paints that slot, which adds the Floater and clears the flag.
     */
    private boolean startFloat;
    private int purchasedSlot;

    //floating color feature
    public int colorID;
    /**
     * Index of the item whose colours are shown; it also selects the frame in colorTexture.
     */
    private float colorScale;
    /**
     * The colour row of the item being coloured, either a row of one of the colour tables or a
     * fresh zeroed array from getColorArray.
     */
    private int[] colorArray;
    TextureRegion[] colorTexture;


    //arrays that hold values associated with colored items

    //shirts
    //first 9 is for colors 1-9, 10th is the type (12, 13, 14)
    private int[] SHIRT12_COLOR = {0, 0, 0, 0, 0, 0, 0, 0, 0, 12};
    private int[] SHIRT13_COLOR = {0, 0, 0, 0, 0, 0, 0, 0, 0, 13};
    private int[] SHIRT14_COLOR = {0, 0, 0, 0, 0, 0, 0, 0, 0, 14};
    /**
     * Rows are located by the id stored at index 9, not by their position, through getColorArray.
     */
    private int[][] SHIRT_COLOR_ARRAY = {SHIRT12_COLOR, SHIRT13_COLOR, SHIRT14_COLOR};

    //hats
    private int[] HAT4_COLOR = {0, 0, 0, 0, 0, 0, 0, 0, 0, 4};
    private int[] HAT5_COLOR = {0, 0, 0, 0, 0, 0, 0, 0, 0, 5};
    private int[] HAT6_COLOR = {0, 0, 0, 0, 0, 0, 0, 0, 0, 6};
    private int[] HAT7_COLOR = {0, 0, 0, 0, 0, 0, 0, 0, 0, 7};
    private int[] HAT8_COLOR = {0, 0, 0, 0, 0, 0, 0, 0, 0, 8};
    private int[] HAT9_COLOR = {0, 0, 0, 0, 0, 0, 0, 0, 0, 9};
    private int[] HAT10_COLOR = {0, 0, 0, 0, 0, 0, 0, 0, 0, 10};
    private int[] HAT11_COLOR = {0, 0, 0, 0, 0, 0, 0, 0, 0, 11};
    private int[] HAT15_COLOR = {0, 0, 0, 0, 0, 0, 0, 0, 0, 15};
    private int[] HAT21_COLOR = {0, 0, 0, 0, 0, 0, 0, 0, 0, 21};
    /**
     * One row for each of the ten hats marked 2 in hatArray.
     */
    private int[][] HAT_COLOR_ARRAY = {HAT4_COLOR, HAT5_COLOR, HAT6_COLOR, HAT7_COLOR, HAT8_COLOR, HAT9_COLOR,
            HAT10_COLOR, HAT11_COLOR, HAT15_COLOR, HAT21_COLOR};

    //glasses
    private int[] GLASSES0_COLOR = {0, 0, 0, 0, 0, 0, 0, 0, 0, 0};
    private int[] GLASSES1_COLOR = {0, 0, 0, 0, 0, 0, 0, 0, 0, 1};
    private int[] GLASSES2_COLOR = {0, 0, 0, 0, 0, 0, 0, 0, 0, 2};
    private int[] GLASSES3_COLOR= {0, 0, 0, 0, 0, 0, 0, 0, 0, 3};
    private int[] GLASSES4_COLOR = {0, 0, 0, 0, 0, 0, 0, 0, 0, 4};
    private int[] GLASSES5_COLOR = {0, 0, 0, 0, 0, 0, 0, 0, 0, 5};
    private int[] GLASSES6_COLOR = {0, 0, 0, 0, 0, 0, 0, 0, 0, 6};
    private int[] GLASSES7_COLOR = {0, 0, 0, 0, 0, 0, 0, 0, 0, 7};
    private int[] GLASSES8_COLOR = {0, 0, 0, 0, 0, 0, 0, 0, 0, 8};
    private int[] GLASSES9_COLOR = {0, 0, 0, 0, 0, 0, 0, 0, 0, 9};
    /**
     * Saved under keys of the form "glasses" + row + colour, the row being the position in this
     * table.
     */
    private int[][] GLASSES_COLOR_ARRAY = {GLASSES0_COLOR, GLASSES1_COLOR, GLASSES2_COLOR, GLASSES3_COLOR,
            GLASSES4_COLOR, GLASSES5_COLOR, GLASSES6_COLOR, GLASSES7_COLOR, GLASSES8_COLOR, GLASSES9_COLOR };

    //interior
    private int[] INTERIOR19_COLOR = {0, 0, 0, 0, 0, 0, 0, 0, 0, 19};
    private int[] INTERIOR20_COLOR = {0, 0, 0, 0, 0, 0, 0, 0, 0, 20};
    private int[] INTERIOR25_COLOR = {0, 0, 0, 0, 0, 0, 0, 0, 0, 25};
    /**
     * Rows for interior items 19, 20 and 25.
     */
    private int[][] INTERIOR_COLOR_ARRAY = {INTERIOR19_COLOR, INTERIOR20_COLOR, INTERIOR25_COLOR};

    Preferences prefs;

    /**
     * Wires the shared batch, assets and preferences, then restores state. The -1 fills must come
     * before loadArray, so consumable slots with no saved key stay empty rather than reading as
     * item 0.
     */
    Shop(RenderGame gameInt, SpriteBatch batchInt, AssetLoader tmpAssets, Preferences tmpPrefs) {
        prefs = tmpPrefs;
        batch = batchInt;
        game = gameInt;
        assets = tmpAssets;
        communicator = game.communicator;

        // Built with the game object; its active flag later decides whether update and draw run
        // the shop or hand the frame to it.
        iapClothes = new IAPClothes(game);
        //set the data of our various arrays - we do this so that iterating through arrays is possible
        for (int i = 0; i < Cooking.MEALS.length; i++) {
            foodArray[i] = -1;
        }

        for (int i = 0; i < INGREDIENT_COST.length; i++) {
            ingredientArray[i] = -1;
        }

        for (int i = 0; i < MEDICINE_COST.length; i++) {
            medicineArray[i] = -1;
        }

        //set the rectangle locations for purchase buttons
        slotRect[0] = new Rectangle(16,564, 137, 120);
        // Each rectangle is lower-left x, y, width and height; the rows at y 564, 358 and 147 are
        // the top, middle and bottom rows of the grid.
        slotRect[1] = new Rectangle(171,564, 137, 120);
        slotRect[2] = new Rectangle(324,564, 137, 120);
        slotRect[3] = new Rectangle(16,358, 137, 130);
        slotRect[4] = new Rectangle(171,358, 137, 130);
        slotRect[5] = new Rectangle(324,358, 137, 130);
        slotRect[6] = new Rectangle(16,147, 137, 130);
        slotRect[7] = new Rectangle(171,147, 137, 130);
        slotRect[8] = new Rectangle(324,147, 137, 130);

        //load bought/equipped indexes to our color arrays
        loadColorArray(SHIRT_COLOR_ARRAY, "shirt");
        // Colour rows use getInteger without a presence check, so a colour never saved reads as 0,
        // not bought; the loop stops before index 9, so the stored item id is never overwritten.
        loadColorArray(HAT_COLOR_ARRAY, "hair");
        loadColorArray(GLASSES_COLOR_ARRAY, "glasses");
        loadColorArray(INTERIOR_COLOR_ARRAY, "interior");

        // loadArray only replaces entries that have a saved key, so defaults such as eyeArray[0] =
        // 1 survive the first run.
        loadArray(foodQuantity, "foodQuantity");
        loadArray(ingredientQuantity, "ingredientQuantity");
        loadArray(ingredientArray, "ingredientArray");
        loadArray(medicineQuantity, "medicineQuantity");
        loadArray(medicineArray, "medicineArray");
        loadArray(foodArray, "foodArray");

        loadArray(eyeArray, "eyeArray");
        loadArray(hatArray, "hatArray");
        loadArray(bodyArray, "bodyArray");
        loadArray(shirtArray, "shirtArray");
        loadArray(glassesArray, "glassesArray");
        loadArray(interiorArray, "interiorArray");

    }

    /**
     * Writes each entry under the prefix plus its index, for example "hatArray12" for
     * hatArray[12]; it only writes into prefs.
     */
    public void saveArray(int[] array, String keyPrefix) {
        for (int i = 0; i < array.length; i++) {
            prefs.putInteger(keyPrefix + i, array[i]);
        }
    }

    /**
     * Entries without a key keep their current value, and saved keys beyond the array length are
     * never read.
     */
    public void loadArray(int[] targetArray, String keyPrefix) {
        for (int i = 0; i < targetArray.length; i++) {
            if (prefs.contains(keyPrefix + i)) {
                targetArray[i] = prefs.getInteger((keyPrefix + i));
            }
        }
    }
    public void update(float tmpDelta) {
        delta = tmpDelta;

        // Raw pixels are scaled into 480x800 and Y is flipped, because input Y grows downward
        // while drawing Y grows upward; on a 1080x1920 screen a touch at (540, 480) gives x 240
        // and y (1920-480)*800/1920 = 600.
        x = Gdx.input.getX() * 480f / Gdx.graphics.getWidth();
        y = (Gdx.graphics.getHeight() - Gdx.input.getY()) * 800f / Gdx.graphics.getHeight();

        justTouched = Gdx.input.justTouched();

        // Logs each tap's layout coordinates on desktop builds only.
        if (Gdx.app.getType() == Application.ApplicationType.Desktop && justTouched) {
            System.out.println("x: " + x + " y: " + y);
        }

        // Walks backwards so removeIndex does not shift entries still to be visited; at 1.1 alpha
        // per second a floater is removed about 0.91 seconds after it spawns.
        for (int i = floater.size - 1; i >= 0; i--) {
            Floater tmpFloater = floater.get(i);
            tmpFloater.update();

            if(tmpFloater.alpha <= 0) {
                floater.removeIndex(i);
            }
        }

        if (iapClothes.active) {

            //update Clothes IAP
            iapClothes.update(tmpDelta);

        } else {
            updateCoin();

            // While a slide runs, all taps are ignored until tween finishes both halves.
            if (tweening) {
                tween();
            } else {
                //check for user input
                if (justTouched) {
                    if (closeShopCirc.contains(x, y)) {
                        closeShop();
                    } else if (returnShopCirc.contains(x, y)) {
                        // The colour menu returns to the category it came from, a subcategory
                        // returns to the main menu, and on the main menu nothing happens; both
                        // slides use isRight true.
                        if (category == SHOP_COLOR) {
                            loadCategory(prevCat, true);
                        } else if (category != SHOP_MAIN) {
                            loadCategory(SHOP_MAIN, true);
                        }

                        // Clearing the entry flags means a later closeShop restores the wall and
                        // floor instead of reloading the aquarium or cooking screen.
                        if (fromAquarium) {
                            fromAquarium = false;
                        }
                        if (fromCooking) {
                            fromCooking = false;
                        }
                    }
                    // Slots are turned into item indexes for the current page; on page 2, slot 4
                    // becomes item 13.
                    for (int i = 0; i < 9; i++) {
                        if (slotRect[i].contains(x, y)) {
                            touchedSlot((currentPage-1) * 9 + i);
                        }
                    }

                    //check their taps for our various arrows
                    if (category != SHOP_MAIN && category != SHOP_COLOR && pages > 1) {
                        if (nextPageCirc.contains(x, y)) {
                            if (game.soundOn) {
                                assets.tapS.play(.4f);
                            }
                            currentPage++;
                            if (currentPage > pages) {
                                currentPage = 1;
                            }
                        } else if (prevPageCirc.contains(x, y)) {
                            if (game.soundOn) {
                                assets.tapS.play(.4f);
                            }
                            currentPage--;
                            if (currentPage < 1) {
                                currentPage = pages;
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Routes a tapped item index by category. The bounds checks skip empty slots on a partial last
     * page; the colour case has none because nine colours fill all nine slots.
     */
    public void touchedSlot(int i) {
        if (category == SHOP_MAIN) {
            //main menu touched
            loadCategory(i, false);
        } else if (category == SHOP_COLOR) {
            buyItem(i, colorPrice, colorArray);
        } else if (category == SHOP_INGREDIENT) {
            if (i < INGREDIENT_COST.length) {
                buyConsumable(i, INGREDIENT_COST[i], ingredientArray, ingredientQuantity);
            }
        } else if (category == SHOP_AQUARIUM) {
            if (i < FISH_COST.length) {
                buyFish(i);
            }
        } else if (category == SHOP_MEDICINE) {
            if (i < MEDICINE_COST.length) {
                buyConsumable(i, MEDICINE_COST[i], medicineArray, medicineQuantity);
            }
        } else {
            // Covers categories 1 to 6, whose cost and lock rows are parallel.
            if (i< costArray[category].length) {
                buyItem(i, costArray[category][i], lockArray[category]);
            }
        }
    }

    /**
     * Keeps no ownership record, so every successful purchase adds another fish; with too few
     * coins nothing happens.
     */
    private void buyFish(int i) {
        //check their bank
        if (game.coins >= FISH_COST[i]) {
            if (game.soundOn) {
                assets.buy_itemS.play();
            }
            game.coins -= FISH_COST[i];
            //add a new fish in their aquarium (can have duplicates)
            game.aquarium.addNewFish(i);
            startFloatingItem(i);
        }
    }

    /**
     * Unloads the shop assets first, then reloads the screen the shop was entered from, or
     * re-applies the equipped wall and floor, and finally asks the game for an interstitial.
     */
    public void closeShop() {
        assets.loadShop(false);
        active = false;
        //if they came here from the aquarium, have aquarium reload
        if (fromAquarium) {
            game.aquarium.loadAquarium();
            fromAquarium = false;
        } else {
            if (fromCooking) {
                game.cooking.loadCooking();
                fromCooking = false;
            } else {
                //set the wall and floor back to their equipped skin
                assets.loadWall(game.wall);
                assets.loadFloor(game.floor);
            }
        }
        game.showInterstitial();
    }

    /**
     * Does not change category itself: it queues newCategory and starts the outgoing half, and
     * setNewCategory applies it when that half ends.
     */
    public void loadCategory(int newCategory, boolean isRight) {
        futureCategory = newCategory;
        followUpTween = true;
        startTween(isRight);
    }

    /**
     * Searches the id stored at index 9 of each row; for hat 7 it returns HAT7_COLOR. With no
     * match it returns a new zeroed array found in no table, so every colour reads as not bought.
     */
    public int[] getColorArray(int index, int[][] colorArray) {
        //cycle through an array and get the one that has this index
        for (int i = 0; i < colorArray.length; i++) {
            if (colorArray[i][9] == index) {
                return colorArray[i];
            }
        }
        return new int[9]; //return a dummy array just so stuff doesn't break
    }

    /**
     * Writes every persistent array into prefs under the same keys the constructor reads.
     */
    public void save() {
        //save arrays, starting with our color arrays
        saveColorArray(SHIRT_COLOR_ARRAY, "shirt");
        saveColorArray(HAT_COLOR_ARRAY, "hair");
        saveColorArray(GLASSES_COLOR_ARRAY, "glasses");
        saveColorArray(INTERIOR_COLOR_ARRAY, "interior");

        saveArray(foodArray, "foodArray");
        saveArray(foodQuantity, "foodQuantity");

        saveArray(ingredientArray, "ingredientArray");
        saveArray(ingredientQuantity, "ingredientQuantity");

        saveArray(medicineArray, "medicineArray");
        saveArray(medicineQuantity, "medicineQuantity");

        saveArray(hatArray, "hatArray");
        saveArray(eyeArray, "eyeArray");
        saveArray(shirtArray, "shirtArray");
        saveArray(bodyArray, "bodyArray");
        saveArray(glassesArray, "glassesArray");
        saveArray(interiorArray, "interiorArray");
    }

    /**
     * The key is prefix + row + colour, so row 3, colour 5 of the hats is "hair35"; index 9, the
     * fixed item id, is not written.
     */
    public void saveColorArray(int[][] colorArray, String keyPrefix) {
        //we need to actually go through every item and index of every array specified
        //we have the value as well as the index, because otherwise there's not going to be a way to tell which index of the array is which
        for (int i = 0; i < colorArray.length; i++) {
            for (int j = 0; j < ITEM_COLORS.length; j++) {
                prefs.putInteger(keyPrefix + i + j, colorArray[i][j]);
            }
        }

    }

    /**
     * Uses the same prefix + row + colour keys as saveColorArray, so the two must stay in step.
     */
    public void loadColorArray(int[][] colorArray,  String keyPrefix) {
        //we need to cycle through all the items in the array, so we need to go through every item AND index
        for (int i = 0; i < colorArray.length; i++) { //loop through every item of the array (shirts, glasses, interior, hats, etc)
            for (int j = 0; j < ITEM_COLORS.length; j++) { //loop through every index/color
                colorArray[i][j] = prefs.getInteger((keyPrefix + i + j));
            }
        }
    }

    /**
     * Works in three cases: 2 opens the colour menu, 1 re-equips for free, and 0 buys and equips
     * if coins suffice; with too few coins it does nothing. In the colour menu, i is a colour
     * slot, item is the colour row, and equipItem receives SHOP_COLOR as the category.
     */
    public void buyItem(int i, int cost, int[] item) {
        //check to see if it's colorable, already bought, or neither
        if(item[i] == 2) {
            //load a floater menu
            loadColorCategory(i, false);
        } else {
            if(item[i] == 1) {
                game.equipItem(i, category);
            } else {
                //make sure we can buy it
                if (item[i] == 0 && game.coins >= cost) {
                    // The coins are deducted and the item marked as owned before equipItem runs,
                    // so the equip call sees the item as bought.
                    game.coins -= cost;
                    item[i] = 1;
                    //immediately equip the item
                    game.equipItem(i, category);
                    if (game.soundOn) {
                        assets.buy_itemS.play();
                    }

                    startFloatingItem(i);
                }
            }
        }
    }

    /**
     * Only flags the purchase, because the slot's position, texture and tint are known only inside
     * the draw method that paints the current page.
     */
    private void startFloatingItem(int itemSlot) {
        //call whenever we buy an item - make sure this item makes a cannonball
        startFloat = true;
        purchasedSlot = itemSlot;
    }

    /**
     * Records where to return, then copies the price, draw scale, colour row and texture set of
     * the tapped item. Only hats, glasses, shirts and interior set these values; any other
     * category leaves the previous ones in place.
     */
    public void loadColorCategory(int item, boolean tweenRight) {
        prevCat = category; //save the current category so we know where to go back to when we're done coloring
        colorID = item; //the actual index on the color menu that we've tapped
        switch (category) {
            case SHOP_HAT:
                colorPrice = HAT_COST[item];
                colorScale = .5f;
                colorArray = getColorArray(item, HAT_COLOR_ARRAY);
                colorTexture = assets.hatR;
                break;
            case SHOP_GLASSES:
                colorPrice = GLASSES_COST[item];
                colorScale = .5f;
                colorArray = getColorArray(item, GLASSES_COLOR_ARRAY);
                colorTexture = assets.glassesR;
                break;
            case SHOP_SHIRT:
                colorPrice = SHIRT_COST[item];
                colorScale = .5f;
                colorArray = getColorArray(item, SHIRT_COLOR_ARRAY);
                colorTexture = assets.shirtR;
                break;
            case SHOP_INTERIOR:
                colorPrice = INTERIOR_COST[item];
                colorScale = 1;
                colorArray = getColorArray(item, INTERIOR_COLOR_ARRAY);
                colorTexture = assets.shopInteriorR;
                break;
        }
        // As in loadCategory, the target is queued and the outgoing half of the slide starts.
        futureCategory = SHOP_COLOR;
        followUpTween = true;
        startTween(tweenRight);
    }

    //buy consumables (ingredients, medicines)
    public void buyConsumable(int i, int cost, int[] slotArray, int[] quantityArray) {
        // Spends the coins, then files the item: the first purchase of ingredient 3 with all slots
        // empty puts 3 into slot 0 and sets quantityArray[3] to 1, and a second purchase finds
        // slot 0 holding 3 and raises it to 2.
        if (game.coins >= cost) {
            game.coins -= cost;
            startFloatingItem(i); //start a floating item cannonball

            if (game.soundOn) {
                // Free items are bought silently.
                if (cost > 0) { //don't play the buy sound if it's free
                    assets.buy_itemS.play();
                }
            }

            // The scan stops at the first slot that already holds the item or at the first empty
            // slot, whichever comes first.
            for (int tmp = 0; tmp < slotArray.length; tmp++) {
                if (slotArray[tmp] == i) {
                    //if the quantity array already contains the index of this item, then we can add quantity at the given slot
                    quantityArray[i]++;
                    return;
                } else {
                    if (slotArray[tmp] == -1) {
                        //add the index to the first free quantity slot
                        slotArray[tmp] = i;

                        //add some quantity
                        quantityArray[i]++;
                        return;
                    }
                }
            }
        }
    }

    /**
     * The outgoing half starts from tweenOffset 0; the incoming half starts a full 480 off screen,
     * left for a right slide and right otherwise, so it ends at 0.
     */
    public void startTween(boolean isRight) {
        tweenRight = isRight;
        tweenTarget = 480; //how far do we want to slide
        tweenOffset = 0; //offset based on direction and follow-up/not

        if (!followUpTween) {
            //we're just creating the tween
            if ( isRight) {
                tweenOffset = -480; //start to the left of our normal position
            } else {
                tweenOffset = 480; //start to the right of our normal position
            }
        }

        tweenT = 0; //start at time 0

        tweening = true; //turn on our slidein bool
    }

    /**
     * Clamps the time at TWEEN_TIME so the last frame lands exactly on the target. In that same
     * call setNewCategory restarts at tweenT 0, so tweenX is computed at the new start offset and
     * the new page first appears off screen. A right slide moves tweenX from 0 to 480, then from
     * -480 to 0.
     */
    public void tween() {
        if (tweenT < TWEEN_TIME) {
            tweenT += delta;

            if (tweenT >= TWEEN_TIME) {
                tweenT = TWEEN_TIME;

                tweening = false;

                if (followUpTween) {
                    setNewCategory();
                }
            }

            if (tweenRight) {
                // With the 0.4 second duration, the eased distance is 60 at 0.1 seconds, 240 at
                // 0.2 seconds and 480 at 0.4 seconds.
                tweenX = tweenOffset + easeInOutQuad(tweenT, 0, tweenTarget, TWEEN_TIME);
            } else {
                tweenX = tweenOffset - easeInOutQuad(tweenT, 0, tweenTarget, TWEEN_TIME);
            }
        }
    }

    /**
     * Opens the shop at category i. It clears floaters and any pending float left from the last
     * visit, and sets the entry flags that closeShop uses.
     */
    public void loadShop(int i) {
        startFloat = false;
        floater.clear();

        active = true;
        if (i == SHOP_INGREDIENT) {
            fromCooking = true;
        }
        if (i == SHOP_AQUARIUM) {
            fromAquarium = true;
        }
        // Passes -1 to the floor and wall loaders before loading the shop assets; closeShop later
        // loads game.wall and game.floor again unless it reloads another screen.
        assets.loadFloor(-1);
        assets.loadWall(-1);
        assets.loadShop(true);
        category = i;
        currentPage = 1;

        if (category != SHOP_MAIN && category != SHOP_COLOR) {
            // Only categories 0-8 have a cost array, so SHOP_MAIN and SHOP_COLOR must skip this
            // lookup. A partial last page still counts: 43 shirts give 5 pages.
            pages = MathUtils.ceil(costArray[i].length / 9f);
        } else {
            pages = 1;
        }
    }

    /**
     * Clears followUpTween before startTween, so the incoming half starts off screen and does not
     * queue yet another category switch.
     */
    private void setNewCategory() {
        followUpTween = false;
        category = futureCategory; //set the category
        startTween(tweenRight);
        if (category != SHOP_MAIN && category != SHOP_COLOR) {
            pages = MathUtils.ceil(costArray[category].length / 9f);
        } else {
            pages = 1;
        }

        currentPage = 1;
    }

    /**
     * Cycles 2, 3 and so on up to 8, then wraps to 0. drawSubMenu resets the index to 2 on each
     * call, so colourable items on a page get a steady sequence of tints. The tint stays on the
     * batch until the caller resets it.
     */
    public void setSubMenuColor() {
        //set the color we're currently on, then add one to it
        batch.setColor(ITEM_COLORS[subMenuColor][0], ITEM_COLORS[subMenuColor][1], ITEM_COLORS[subMenuColor][2], 1);
        subMenuColor++;
        if (subMenuColor > 8) { subMenuColor = 0; }
    }

    /**
     * Icons are placed in the same order as the category constants, so the icon drawn in slot i
     * opens category i; only x moves with tweenX.
     */
    public void drawMainMenu() {
        batch.draw(assets.shopIconR[0], tweenX + 25, 571, assets.w(assets.shopIconR[0]), assets.h(assets.shopIconR[0])); //ingredients
        batch.draw(assets.shopIconR[1], tweenX + 187, 575, assets.w(assets.shopIconR[1]), assets.h(assets.shopIconR[1])); //eyes
        batch.draw(assets.shopIconR[2], tweenX + 342, 575, assets.w(assets.shopIconR[2]), assets.h(assets.shopIconR[2])); //body
        batch.draw(assets.shopIconR[3], tweenX + 35, 377, assets.w(assets.shopIconR[3]), assets.h(assets.shopIconR[3])); //hats
        batch.draw(assets.shopIconR[4], tweenX + 179, 382, assets.w(assets.shopIconR[4]), assets.h(assets.shopIconR[4])); //glasses
        batch.draw(assets.shopIconR[5], tweenX + 339, 377, assets.w(assets.shopIconR[5]), assets.h(assets.shopIconR[5])); //shirts
        batch.draw(assets.shopIconR[6], tweenX + 42.5f, 186, assets.w(assets.shopIconR[6]), assets.h(assets.shopIconR[6])); //interior
        batch.draw(assets.shopIconR[7], tweenX + 194, 182, assets.w(assets.shopIconR[7]), assets.h(assets.shopIconR[7])); //aquarium
        batch.draw(assets.shopIconR[8], tweenX + 342, 180, assets.w(assets.shopIconR[8]), assets.h(assets.shopIconR[8])); //medicine
    }
    /**
     * Lays out up to nine items in a three-by-three grid from the cost array, with the price or
     * equipped mark under each item.
     */
    public void drawSubMenu(TextureRegion[] itemRegions, int[] priceArray, float scale, int[] lockArray) { //lock array is NULL if no lock by array
        subMenuColor = 2;
        for (int i = 0; i < 9; i++) { //max amount of items per page is 9

            // Stops at the first index past the end, so the last page can show fewer than nine
            // items.
            if ((currentPage-1) * 9 + i >= priceArray.length) {
                break;
            }

            // xPos steps 148.7 per column and is pulled back for each row; for slot 4, xPos is
            // 148.7 and yPos is 133, so the item is drawn at y 377.
            float xPos = i * 148.7f;
            float yPos = -63; //top row

            if (i > 2 && i < 6) {
                //middle row
                xPos -= 3 * 148.7f;
                yPos = 133;
            } else if (i > 5) {
                //bottom row
                xPos -= 6 * 148.7f;
                yPos = 327;
            }

            if (lockArray != null) {
                if (lockArray[(currentPage-1) * 9 + i] == 2) {
                    setSubMenuColor(); //item comes in colors
                }
            }

            // Centres the scaled region on xPos + 93 within the slot.
            batch.draw(itemRegions[(currentPage-1) * 9 + i], tweenX + xPos + 93 - (assets.w(itemRegions[(currentPage-1) * 9 + i]) / 2 * scale), 510 - yPos, assets.w(itemRegions[(currentPage-1) * 9 + i]) * scale, assets.h(itemRegions[(currentPage-1) * 9 + i]) * scale); //item

            batch.setColor(1,1,1,1);

            if (lockArray != null) {
                if (lockArray[(currentPage-1) * 9 + i] == 2) {
                    //colorable item, highlight it
                    batch.draw(assets.price_bk_colorR, tweenX + xPos * 1.04f + 85.5f - (assets.w(assets.price_bk_colorR) / 2), 447 - yPos, assets.w(assets.price_bk_colorR), assets.h(assets.price_bk_colorR)); //price back
                } else {
                    batch.draw(assets.price_bkR, tweenX + xPos * 1.04f + 85.5f - (assets.w(assets.price_bkR) / 2), 447 - yPos, assets.w(assets.price_bkR), assets.h(assets.price_bkR)); //price back
                }
            } else {
                batch.draw(assets.price_bkR, tweenX + xPos * 1.04f + 85.5f - (assets.w(assets.price_bkR) / 2), 447 - yPos, assets.w(assets.price_bkR), assets.h(assets.price_bkR)); //price back
            }

            assets.font.getData().setScale(.9f);

            // Shows the price only for unbought items, or for every item when there is no lock
            // array.
            if (lockArray == null || lockArray[(currentPage-1) * 9 + i] == 0) { //no lock array == ingredients, fish or medicine (no locks)
                assets.font.draw(batch, Integer.toString(priceArray[(currentPage-1) * 9 + i]), tweenX + xPos * 1.04f - 12.5f, 491 - yPos, 200, Align.center, true);
            }

            if (lockArray != null) {
                if (lockArray[(currentPage-1) * 9 + i] != 2) {
                    //equipped sign
                    if (itemEquipped((currentPage-1) * 9 + i)) {
                        batch.draw(assets.shopEquippedR, tweenX + xPos * 1.04f + 67 , 453 - yPos, assets.w(assets.shopEquippedR), assets.h(assets.shopEquippedR));
                    }
                }
            }

            // Spawns the floater once on the frame that paints the bought slot, then clears the
            // flag so it is not spawned again.
            if ((currentPage-1) * 9 + i == purchasedSlot && startFloat) {
                //create a floater
                floater.add(new Floater(xPos + 93, 510 - yPos, itemRegions[(currentPage-1) * 9 + i], scale, FLOAT_NORMAL, null));
                startFloat = false;
            }
        }
    }

    //this method only handles the body selection screen
    public void drawBodyMenu(int[] priceArray, int[] lockArray) {
        // Draws bodies from a tinted template, not per-item regions. Ids 0 to 15 use the plain
        // body and 16 and above the striped one with the colour at id - 16, so body 20 is striped
        // in BODY_COLORS[4].
        for (int i = 0; i < 9; i++) { //max amount of items per page is 9

            if ((currentPage-1) * 9 + i >= lockArray.length) {
                break;
            }

            float xPos = i * 148.7f;
            float yPos = -63; //top row

            if (i > 2 && i < 6) {
                //middle row
                xPos -= 3 * 148.7f;
                yPos = 133;
            } else if (i > 5) {
                //bottom row
                xPos -= 6 * 148.7f;
                yPos = 327;
            }

            int bodyID = (currentPage-1) * 9 + i;

            //set color for our body and stripes accordingly
            if (bodyID < 16) { //normal body
                batch.setColor(Moy.BODY_COLORS[bodyID][0], Moy.BODY_COLORS[bodyID][1], Moy.BODY_COLORS[bodyID][2], 1);
                batch.draw(assets.colorBodyR, tweenX + xPos + 92 - assets.w(assets.colorBodyR) / 2, 510 - yPos, assets.w(assets.colorBodyR), assets.h(assets.colorBodyR)); //item
            } else { //striped body
                batch.setColor(Moy.BODY_COLORS[bodyID - 16][0], Moy.BODY_COLORS[bodyID - 16][1], Moy.BODY_COLORS[bodyID - 16][2], 1);
                batch.draw(assets.colorBodyStripesR, tweenX + xPos + 92 - assets.w(assets.colorBodyStripesR) / 2, 510 - yPos, assets.w(assets.colorBodyStripesR), assets.h(assets.colorBodyStripesR)); //item
            }

            // Eyes are drawn untinted at fixed offsets left and right of the body's centre line.
            batch.setColor(1,1,1,1);
            //draw our eyes
            batch.draw(assets.colorEyeR, tweenX + xPos + 92 - 22.4f - assets.w(assets.colorEyeR) / 2, 537 - yPos, assets.w(assets.colorEyeR), assets.h(assets.colorEyeR));

            batch.draw(assets.colorEyeR, tweenX + xPos + 92 + 20.5f - assets.w(assets.colorEyeR) / 2, 537 - yPos, assets.w(assets.colorEyeR), assets.h(assets.colorEyeR));

            batch.draw(assets.price_bkR, tweenX + xPos * 1.04f + 85.5f - (assets.w(assets.price_bkR) / 2), 447 - yPos, assets.w(assets.price_bkR), assets.h(assets.price_bkR)); //price back

            assets.font.getData().setScale(.9f);


            // Only unbought bodies show a price; every slot uses the plain price back.
            if (lockArray[(currentPage-1) * 9 + i] == 0) {
                assets.font.draw(batch, Integer.toString(priceArray[(currentPage-1) * 9 + i]), tweenX + xPos * 1.04f - 12.5f, 491 - yPos, 200, Align.center, true);
            }

            if (itemEquipped((currentPage-1) * 9 + i)) {
                batch.draw(assets.shopEquippedR, tweenX + xPos * 1.04f + 67 , 453 - yPos, assets.w(assets.shopEquippedR), assets.h(assets.shopEquippedR));
            }

            // The floater reuses the same body-to-template and colour mapping as the slot itself.
            if ((currentPage-1) * 9 + i == purchasedSlot && startFloat) {
                //create a floater
                TextureRegion tmpFrame;
                int tmpID = (currentPage-1) * 9 + i;
                if (tmpID < 16) {
                    tmpFrame = assets.colorBodyR;
                } else {
                    tmpFrame = assets.colorBodyStripesR;
                    tmpID -= 16;
                }
                floater.add(new Floater(xPos + 92, 510 - yPos, tmpFrame, 1, FLOAT_BODY, Moy.BODY_COLORS[tmpID]));
                startFloat = false;
            }
        }
    }

    /**
     * Always fills all nine slots, one per ITEM_COLORS entry, with the same texture
     * colorTexture[colorID] tinted and a single price, colorPrice.
     */
    public void drawColorMenu() {
        for (int i = 0; i < 9; i++) { //one slot per color

            float xPos = i * 148.7f;
            float yPos = -63; //top row

            if (i > 2 && i < 6) {
                //middle row
                xPos -= 3 * 148.7f;
                yPos = 133;
            } else if (i > 5) {
                //bottom row
                xPos -= 6 * 148.7f;
                yPos = 327;
            }
            batch.setColor(ITEM_COLORS[i][0], ITEM_COLORS[i][1], ITEM_COLORS[i][2], 1);

            batch.draw(colorTexture[colorID], tweenX + xPos + 93 - (assets.w(colorTexture[colorID]) / 2 * colorScale), 510 - yPos, assets.w(colorTexture[colorID]) * colorScale, assets.h(colorTexture[colorID]) * colorScale); //item

            batch.setColor(1,1,1,1);

            batch.draw(assets.price_bkR, tweenX + xPos * 1.04f + 85.5f - (assets.w(assets.price_bkR) / 2), 447 - yPos, assets.w(assets.price_bkR), assets.h(assets.price_bkR)); //Price back

            assets.font.getData().setScale(.9f);

            // A colour shows its price only while its entry in colorArray is 0.
            if (colorArray[i] == 0) {
                assets.font.draw(batch, Integer.toString(colorPrice), tweenX + xPos * 1.04f - 12.5f, 491 - yPos, 200, Align.center, true);
            }

            // In this category itemEquipped compares both colorID and the colour slot against the
            // game's equipped values.
            if (itemEquipped(i)) {
                batch.draw(assets.shopEquippedR, tweenX + xPos * 1.04f + 67 , 453 - yPos, assets.w(assets.shopEquippedR), assets.h(assets.shopEquippedR));
            }

            if (i == purchasedSlot && startFloat) {
                //create a floater
                floater.add(new Floater(xPos + 93, 510 - yPos, colorTexture[colorID], colorScale, FLOAT_COLOR, ITEM_COLORS[i]));
                startFloat = false;
            }
        }
    }

    //get the amount of a given item
    public int getQuantity(int[] slotArray, int[] quantityArray, int item) { //item is the consumable we're checking
        // Looks up which slot array entry the item maps to; an empty entry, -1, gives 0 without
        // touching quantityArray.
        if (slotArray[item] == -1) {
            return 0;
        } else {
            return quantityArray[slotArray[item]]; //check the slot 
        }
    }

    /**
     * Plain lookup by item index with no bounds check of its own.
     */
    public float getValue(float[] valueArray, int item) {

        return valueArray[item];
    }

    /**
     * Answers for the current category. In the colour menu tmpItem is a colour slot; ingredients,
     * aquarium, medicine and the main menu have no case and return false.
     */
    private boolean itemEquipped(int tmpItem) {

        switch (category) {
            case SHOP_HAT:
                if (game.hat == tmpItem) { return true; }
                break;
            case SHOP_EYES:
                if (game.pupils == tmpItem) { return true; }
                break;
            case SHOP_BODY:
                if (game.body == tmpItem)  { return true; }
                break;
            case SHOP_GLASSES:
                if (game.glasses == tmpItem) { return true; }
                break;
            case SHOP_SHIRT:
                if (game.shirt == tmpItem) { return true; }
                break;
            case SHOP_INTERIOR:

                //check to see if this is equipped (either way)
                if (game.wall == game.getIndex(tmpItem, RenderGame.WALL_INDEX)) {
                    return true;
                }
                if (game.floor == game.getIndex(tmpItem, RenderGame.FLOOR_INDEX)) {
                    return true;
                }

                if (game.furniture.ceiling == game.getIndex(tmpItem, RenderGame.FURNITURE_CEILING_INDEX)) {
                    return true;
                }

                if (game.furniture.floor == game.getIndex(tmpItem, RenderGame.FURNITURE_FLOOR_INDEX)) {
                    return true;
                }

                if (game.furniture.carpet == game.getIndex(tmpItem, RenderGame.FURNITURE_CARPET_INDEX)) {
                    return true;
                }

                break;
            case SHOP_COLOR: //check the item and the color for the previous category
                if (prevCat == SHOP_HAT) {
                    if (game.hat == colorID && game.hatColor == tmpItem) {
                        return true;
                    }
                } else if (prevCat == SHOP_GLASSES) {
                    if (game.glasses == colorID && game.glassesColor == tmpItem) {
                        return true;
                    }
                } else if (prevCat == SHOP_SHIRT) {
                    if (game.shirt == colorID && game.shirtColor == tmpItem) {
                        return true;
                    }
                } else if (prevCat == SHOP_INTERIOR) {
                    // For interior colours, only the carpet and its colour are compared.
                    if (game.furniture.carpet == game.getIndex(colorID, RenderGame.FURNITURE_CARPET_INDEX)
                            && game.furniture.carpetColor == tmpItem) {
                        return true;
                    }
                }

                break;
        }
        return false;
    }

    /**
     * Advances one frame each time coinT exceeds COIN_CD, through ten frames 0 to 9; coinT is
     * reset to 0, so any leftover time is dropped.
     */
    private void updateCoin() {
        coinT += delta;
        if (coinT > RenderGame.COIN_CD) {
            coinT = 0;
            coinF++;
            if (coinF > 9) {
                coinF = 0;
            }
        }
    }

    /**
     * Draws the whole shop inside one batch begin/end pair unless the clothes screen is active.
     */
    public void draw() {
        if (iapClothes.active) {
            //draw Clothes IAP
            iapClothes.draw();
        } else {
            batch.begin();
            // The backdrop is drawn with blending off, and blending is turned back on before
            // anything translucent.
            batch.disableBlending();
            batch.draw(assets.shopR, 0, 0 , assets.w(assets.shopR), assets.h(assets.shopR)); //back
            batch.enableBlending();

            // Uses the magnitude of tweenX, so the top buttons rise during either slide direction;
            // at tweenX -240 the button sits at y 972, above the 800-high layout.
            if (tweenX >= 0) {
                batch.draw(assets.exitButtonR, 411, 732 + tweenX, assets.w(assets.exitButtonR), assets.h(assets.exitButtonR));
            } else {
                batch.draw(assets.exitButtonR, 411, 732 - tweenX, assets.w(assets.exitButtonR), assets.h(assets.exitButtonR));
            }

            // The return button appears only outside the main menu, matching update, which ignores
            // it there.
            if (category != SHOP_MAIN) {
                //draw the return button
                //we know we're not in the main menu, so we want to draw the return arrow as well
                if (tweenX >= 0) {
                    batch.draw(assets.shop_returnR, 330, 732 + tweenX, assets.w(assets.shop_returnR), assets.h(assets.shop_returnR));
                } else {
                    batch.draw(assets.shop_returnR, 330, 732 - tweenX, assets.w(assets.shop_returnR), assets.h(assets.shop_returnR));
                }
            }

            // The arrows and page number appear under the same pages > 1 condition that enables
            // them in update.
            if (category != SHOP_MAIN) { //category isn't the main menu
                //make sure the shop has more than one page
                if (pages > 1) {
                    //there's more than one page, so draw the arrow(s) pointing left and/or right, plus some text
                    batch.draw(assets.arrow_leftR, 140 - assets.w(assets.arrow_leftR) / 2 + tweenX, 25, assets.w(assets.arrow_leftR), assets.h(assets.arrow_leftR)); //draw the left arrow
                    batch.draw(assets.arrow_rightR, 340 - assets.w(assets.arrow_rightR) / 2 + tweenX, 25, assets.w(assets.arrow_rightR), assets.h(assets.arrow_rightR)); //draw the right arrow
                    assets.font.getData().setScale(1.2f);
                    assets.font.draw(batch, Integer.toString(currentPage), tweenX, 85, 480, Align.center, true);
                }
            }

            assets.font.getData().setScale(.8f);
            // The coin count and animated coin have no tweenX offset, so they stay fixed during
            // slides.
            assets.font.draw(batch, Integer.toString(game.coins), 60, 779); //coin
            batch.draw(assets.coinR[coinF], 10, 741, assets.w(assets.coinR[coinF]), assets.h(assets.coinR[coinF]));

            // The scale shrinks large textures to fit a slot. Ingredients, fish and medicine pass
            // a null lock array, so they always show a price and never an equipped mark.
            switch (category) {
                case SHOP_INGREDIENT:
                    drawSubMenu(assets.ingredientR, INGREDIENT_COST, 1, null);
                    break;
                case SHOP_EYES:
                    drawSubMenu(assets.shopEyeR, EYES_COST, 1, eyeArray);
                    break;
                case SHOP_BODY:
                    drawBodyMenu(BODY_COST, bodyArray);
                    break;
                case SHOP_HAT:
                    drawSubMenu(assets.hatR, HAT_COST, .44f, hatArray);
                    break;
                case SHOP_GLASSES:
                    drawSubMenu(assets.glassesR, GLASSES_COST, .5f, glassesArray);
                    break;
                case SHOP_SHIRT:
                    drawSubMenu(assets.shirtR, SHIRT_COST, .5f, shirtArray);
                    break;
                case SHOP_INTERIOR:
                    drawSubMenu(assets.shopInteriorR, INTERIOR_COST,1, interiorArray);
                    break;
                case SHOP_AQUARIUM:
                    drawSubMenu(assets.shopFishesR, FISH_COST,1, null);
                    break;
                case SHOP_MEDICINE:
                    drawSubMenu(assets.medicineR, MEDICINE_COST,1, null);
                    break;
                case SHOP_COLOR:
                    drawColorMenu();
                    break;
                case SHOP_MAIN:
                    drawMainMenu();
                    break;
            }

            //draw our floaters last so they appear over everything else

            for (Floater tmpFloater : floater) {
                // Floaters are drawn last so they appear over the menu.
                tmpFloater.draw();
            }
            batch.end();
        }
    }

    //floating feature

    private class Floater {
        /**
         * Position in layout space, opacity from 1 down to 0, and draw scale; color is null for
         * FLOAT_NORMAL.
         */
        float posX, posY, alpha, size;
        private int type;
        private float[] color;

        TextureRegion texture;

        Floater(float tmpX, float tmpY, TextureRegion tmpTexture, float tmpSize, int tmpType, float[] tmpColor) {
            posX = tmpX;
            color = tmpColor;
            posY = tmpY;
            type = tmpType;
            size = tmpSize;
            texture = tmpTexture;
            alpha = 1;
        }

        /**
         * Rises 80 units and fades 1.1 alpha per second; after 0.5 seconds a floater is 40 units
         * higher at alpha 0.45. Alpha is clamped at 0, which is what update tests before removing
         * it.
         */
        void update() {
            posY += delta * 80;
            alpha -= delta * 1.1f;

            if (alpha < 0) {
                alpha = 0;
            }
        }

        /**
         * Resets the batch tint to opaque white after each branch so later draws are not faded or
         * tinted.
         */
        void draw() {
            // A plain icon, a tinted body with eyes, or a tinted colored item.
            switch (type) {
                case FLOAT_NORMAL:
                    batch.setColor(1,1,1,alpha);
                    batch.draw(texture, posX - assets.w(texture) * size / 2, posY, assets.w(texture) * size, assets.h(texture) * size);
                    batch.setColor(1,1,1,1);
                    break;
                case FLOAT_BODY:
                    batch.setColor(color[0], color[1], color[2],alpha);
                    batch.draw(texture, posX - assets.w(texture) * size / 2, posY, assets.w(texture) * size, assets.h(texture) * size);
                    // The eyes share the fading alpha but are not tinted.
                    batch.setColor(1,1,1,alpha);
                    //draw our eyes
                    batch.draw(assets.colorEyeR, posX - 22.4f - assets.w(assets.colorEyeR) / 2, posY + 27, assets.w(assets.colorEyeR), assets.h(assets.colorEyeR));
                    batch.draw(assets.colorEyeR, posX + 20.5f - assets.w(assets.colorEyeR) / 2, posY + 27, assets.w(assets.colorEyeR), assets.h(assets.colorEyeR));

                    batch.setColor(1,1,1,1);
                    break;
                case FLOAT_COLOR:
                    batch.setColor(color[0], color[1], color[2], alpha);
                    //draw the item
                    batch.draw(texture, posX - assets.w(texture) * size / 2, posY, assets.w(texture) * size, assets.h(texture) * size);
                    batch.setColor(1, 1,1,1);
                    break;
            }
        }
    }

    //ease in-out quadric - starts slow, speeds up, then slows down again
    //t = current time, b = start value, c = change in value (always want this positive), d = duration of animation
    public float easeInOutQuad(float t, float b, float c, float d) {
        // Dividing t by half the duration splits the curve at 1: below it the value accelerates as
        // c/2*t*t, so at the midpoint it is c/2.
        if ((t/=d/2) < 1) return c/2*t*t + b;
        // Above the midpoint t is shifted down by one and the curve decelerates to reach b + c
        // exactly at t = d.
        return -c/2 * ((--t)*(t-2) - 1) + b;
    }
}
