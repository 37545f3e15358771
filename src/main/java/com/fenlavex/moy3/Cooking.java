/*
 * Runs a kitchen mini-game on a 480 by 800 virtual screen: the player drags ingredients from a
 * paged shelf into a bowl, then taps a button to make the meal whose recipe the bowl matches
 * exactly. Each update converts the touch, sends a tap to the first region it hits, advances any
 * drag or return glide, then draws the frame; taps on the recipe-page arrows are read inside
 * drawing. Ingredients enter the bowl through addIngredient, which narrows possibleMeals to
 * recipes containing everything added so far. When completedMeal finds a full match, it hands the
 * meal to the shop. Stock lives in the shop's arrays: one unit is taken when an ingredient is
 * accepted, and it is given back only when the bowl is emptied by hand.
 */
package com.fenlavex.moy3;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Circle;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;

public class Cooking {

	RenderGame game;
	AssetLoader a;
	SpriteBatch batch;
	/**
	 * Set true by loadCooking and false by both ways of leaving.
	 */
	public boolean active;

	/**
	 * Frame time stored by update for moveIngredient, the smoke effect and the meal fade.
	 */
	private float delta;

	Shop shop;

	// hamburger, muffin, pancake, cookie, ice cream, omelette, pizza, chocCookie,
	// vanilla, choc milk, egg, cake, salad, cotton candi, donuts
	protected static final int BREAD = 0;
	protected static final int SALT = 1;
	protected static final int HAM = 2;
	protected static final int EGG = 3;
	protected static final int MILK = 4;
	protected static final int BUTTER = 5;
	protected static final int CHOCOLATE = 6;
	protected static final int SALAD = 7;
	protected static final int FLOUR = 8;
	protected static final int SUGAR = 9;
	protected static final int COLORIZER = 10;

	// first entry is the meal's index, the rest are its ingredients
	protected static final int[] HAMBURGER = { 0, HAM, BREAD, SALAD, SALT };
	protected static final int[] MUFFIN = { 1, EGG, MILK, SUGAR, BUTTER };
	protected static final int[] PANCAKE = { 2, EGG, MILK, FLOUR };
	protected static final int[] COOKIE = { 3, EGG, BUTTER, SUGAR };
	protected static final int[] ICE_CREAM = { 4, BREAD, SUGAR, MILK, CHOCOLATE };
	protected static final int[] OMELETTE = { 5, EGG, SALT };
	protected static final int[] PIZZA = { 6, BREAD, SALT, HAM };
	protected static final int[] COOKIE_CHOCOLATE = { 7, EGG, BUTTER, SUGAR, CHOCOLATE };
	protected static final int[] ICE_CREAM_VANILLA = { 8, BREAD, SUGAR, MILK };
	protected static final int[] CHOCOLATE_MILK = { 9, MILK, CHOCOLATE };
	protected static final int[] EGG_BACON = { 10, EGG, HAM, SALT };
	protected static final int[] CAKE = { 11, SUGAR, BUTTER, FLOUR };
	protected static final int[] SALAD_PLATE = {12, SALAD, SALT};
	protected static final int[] COTTON_CANDY = {13, SUGAR, COLORIZER};
	protected static final int[] DONUT = {14, SUGAR, COLORIZER, FLOUR, BUTTER};

	/**
	 * No method reads a recipe's first entry: meals are identified by their position in this
	 * array, which the first entries mirror. That position also indexes a.foodR and is what
	 * createdMeal passes to the shop. Entries from index 1 on are ingredient ids indexing
	 * shop.ingredientQuantity and a.ingredientR.
	 */
	protected static final int[][] MEALS = { HAMBURGER, MUFFIN, PANCAKE, COOKIE, ICE_CREAM, OMELETTE, PIZZA,
			COOKIE_CHOCOLATE, ICE_CREAM_VANILLA, CHOCOLATE_MILK, EGG_BACON, CAKE, SALAD_PLATE, COTTON_CANDY, DONUT};

	/**
	 * Sampled once per update so every handler, including drawRecipes, sees the same input state.
	 */
	private boolean justTouched;
	private boolean isTouched;
	/**
	 * Touch position in virtual coordinates with the origin at the bottom left, recomputed each
	 * update.
	 */
	private float x;
	private float y;
	Circle exitCookingCirc = new Circle(449, 769, 35);
	Rectangle shortcutShopRect = new Rectangle(0, 720, 90, 80);
	/**
	 * Positions in MEALS of recipes containing every ingredient in the bowl; when empty, the next
	 * ingredient is accepted without checks.
	 */
	Array<Integer> possibleMeals = new Array<Integer>();
	/**
	 * Ingredient ids in the bowl in the order added, which fixes the slot each is drawn in.
	 */
	Array<Integer> ingredients = new Array<Integer>();
	/**
	 * Scratch list for addIngredient holding positions within possibleMeals, filled in descending
	 * order.
	 */
	Array<Integer> mealsToRemove = new Array<Integer>();

	/**
	 * These flank the four shelf rectangles on the same 630 to 720 band, so the row spans x 0 to
	 * 480.
	 */
	Rectangle prevRect = new Rectangle(0, 630, 45, 90);
	Rectangle nextRect = new Rectangle(435, 630, 45, 90);
	Circle prevRecipeCirc = new Circle(44, 264, 35);
	Circle nextRecipeCirc = new Circle(436, 264, 35);

	Rectangle shelf0Rect = new Rectangle(45, 630, 97.5f, 90);
	Rectangle shelf1Rect = new Rectangle(142.5f, 630, 97.5f, 90);
	Rectangle shelf2Rect = new Rectangle(240, 630, 97.5f, 90);
	Rectangle shelf3Rect = new Rectangle(337.5f, 630, 97.5f, 90);

	/**
	 * Drop zone, tested against the dragged ingredient's position when the finger lifts.
	 */
	Rectangle bowlRect = new Rectangle(204, 280, 204, 220);
	Circle createFoodCirc = new Circle(291,  545, 40);
	Circle emptyKitchenMachineCirc = new Circle(155, 545, 40);
	/**
	 * Selects which group of four shelf slots is shown; slot number is row times four plus shelf.
	 */
	private int ingredientRow;

	ParticleEffect smoke;
	private float displayFoodY;
	private float displayMealAlpha;
	private int displayMeal;
	/**
	 * MEALS position of the left recipe on the open page, kept even by the arrow handling in
	 * drawRecipes.
	 */
	private int recipePage;

	Cooking(RenderGame game) {
		this.game = game;
		a = game.assets;
		batch = game.batch;
		shop = game.shop;

		smoke = new ParticleEffect();
		smoke.load(Gdx.files.internal("data/createdMeal"), Gdx.files.internal("data"));
		// Only a start value; draw moves the effect to the bowl area before each draw.
		smoke.setPosition(200, 200);
	}

	/**
	 * Starts at 1 to skip the index entry; for example, mealContains(5, SALT) finds SALT in
	 * OMELETTE and returns true.
	 */
	private boolean mealContains(int mealNumber, int ingredient) {
		for (int i = 1; i < MEALS[mealNumber].length; i++) {
			if (MEALS[mealNumber][i] == ingredient) {
				return true;
			}
		}
		return false;
	}

	private boolean addIngredient(int ingredient) {
		boolean accepted = false;
		mealsToRemove.clear();
		// Nothing constrains the bowl yet, so the ingredient is taken and seeds the candidates
		// with every recipe using it. An ingredient no recipe uses is still taken and leaves the
		// list empty.
		if (possibleMeals.size == 0) {
			accepted = true;
			ingredients.add(ingredient);
			for (int i = 0; i < MEALS.length; i++) {
				if (mealContains(i, ingredient)) {
					possibleMeals.add(i);
				}
			}
		} else {
			// A repeated ingredient is refused. The backward scan makes mealsToRemove descending,
			// so each removeIndex below leaves the remaining indices valid.
			if (!ingredients.contains(ingredient, true)) {
				for (int i = possibleMeals.size - 1; i >= 0; i--) {
					if (mealContains(possibleMeals.get(i), ingredient)) {
						accepted = true;
					} else {
						mealsToRemove.add(i);
					}
				}
				// Nothing changes unless some candidate uses the ingredient. Example: with EGG in
				// the bowl, candidates are [1,2,3,5,7,10]; adding SALT removes positions
				// [4,2,1,0], leaving OMELETTE and EGG_BACON as [5,10].
				if (accepted) {
					ingredients.add(ingredient);
					for (int i = 0; i < mealsToRemove.size; i++) {
						possibleMeals.removeIndex(mealsToRemove.get(i));
					}
				}
			}
		}
		return accepted;
	}

	/**
	 * Counts, for each candidate, how many recipe ingredients are in the bowl. Since every added
	 * ingredient belongs to each surviving candidate and none repeats, equal counts mean the bowl
	 * holds exactly that recipe. With EGG and SALT, OMELETTE needs 2 and matches 2. Emptying
	 * clears possibleMeals, which ends the loop, so a tap makes at most one meal; with no match
	 * the bowl is kept.
	 */
	private boolean completedMeal() {
		for (int i = 0; i < possibleMeals.size; i++) {
			int amountOfIngredients = MEALS[possibleMeals.get(i)].length - 1;
			int ingredientMatchCount = 0;
			for (int j = 1; j < amountOfIngredients + 1; j++) {
				for (int k = 0; k < ingredients.size; k++) {
					if (MEALS[possibleMeals.get(i)][j] == ingredients.get(k)) {
						ingredientMatchCount++;
					}
				}
			}
			if (amountOfIngredients == ingredientMatchCount) {
				createdMeal(possibleMeals.get(i));
				// False, so nothing is refunded: the units were already taken from stock when each
				// ingredient was dropped.
				emptyKitchenMachine(false);
			}
		}
		return false;
	}

	/**
	 * Alpha starts at 2 so drawDisplayMeal keeps the meal fully opaque for one second before
	 * fading.
	 */
	private void createdMeal(int mealCreated) {
		smoke.start();
		if (game.soundOn) {
			a.cooking_doneS.play();
		}
		displayMeal = mealCreated;
		displayMealAlpha = 2;
		displayFoodY = 0;

		// Passes the meal position with a zero second argument and the shop's food arrays.
		shop.buyConsumable(mealCreated, 0, shop.foodArray, shop.foodQuantity);
	}

	public void update(float delta) {
		this.delta = delta;

		// Scales to the 480 by 800 layout and flips y, because input counts from the top. On a
		// 1080 by 1920 screen, a touch at (540, 480) becomes (240, 600).
		x = Gdx.input.getX() * 480f / Gdx.graphics.getWidth();
		y = (Gdx.graphics.getHeight() - Gdx.input.getY()) * 800f / Gdx.graphics.getHeight();

		justTouched = Gdx.input.justTouched();
		isTouched = Gdx.input.isTouched();

		if (Gdx.app.getType() == Application.ApplicationType.Desktop) {
			if (justTouched) {
				System.out.println("x: " + x + " y: " + y);
			}
		}

		// The first matching region wins, so order matters only where regions could overlap.
		if (justTouched) {
			if (exitCookingCirc.contains(x, y)) {
				leaveCooking();
			} else if (shortcutShopRect.contains(x, y)) {
				loadIngredientShop();
			} else if (prevRect.contains(x, y) || nextRect.contains(x, y)) {
				changeIngredientRow();
			} else if (shelf0Rect.contains(x, y)) {
				selectShelf(0);
			} else if (shelf1Rect.contains(x, y)) {
				selectShelf(1);
			} else if (shelf2Rect.contains(x, y)) {
				selectShelf(2);
			} else if (shelf3Rect.contains(x, y)) {
				selectShelf(3);
			} else if (createFoodCirc.contains(x, y)) {
				completedMeal();
			} else if (emptyKitchenMachineCirc.contains(x, y)) {
				emptyKitchenMachine(true);
			}
		}

		// Runs every frame, not just on taps, because a drag follows the held finger and a
		// released ingredient keeps gliding home.
		moveIngredient();

		draw();
	}

	/**
	 * Unlike leaveCooking, it neither reloads wall and floor nor shows the interstitial before
	 * handing over to the shop.
	 */
	private void loadIngredientShop() {
		active = false;
		game.miniGame = false;
		a.loadCooking(false);
		game.shop.loadShop(0);
	}

	/**
	 * With mistake true, each bowl ingredient gets back the one unit moveIngredient took when it
	 * was accepted.
	 */
	private void emptyKitchenMachine(boolean mistake) {
		if (mistake) {
			for (int i = 0; i < ingredients.size; i++) {
				shop.ingredientQuantity[ingredients.get(i)] += 1;
			}
		}
		ingredients.clear();
		possibleMeals.clear();
		mealsToRemove.clear();
	}

	private void changeIngredientRow() {
		// An empty fifth slot means everything fits in the first row, so there is nothing to page;
		// drawIngredients hides the arrows on the same test.
		if (shop.ingredientArray[4] == -1) {
			return;
		}
		int maxRows = 0;
		// Finds the highest filled slot and takes its row; if slot 9 is the last filled, maxRows
		// is 2, giving rows 0 to 2.
		for (int i = Shop.INGREDIENT_COST.length-1; i > 0; i--) {
			if (shop.ingredientArray[i] > -1) {
				maxRows = i / 4;
				break;
			}
		}
		// Both directions wrap around the available rows.
		if (prevRect.contains(x, y)) {
			if (game.soundOn) a.tapS.play(0.4f);
			ingredientRow--;
			if (ingredientRow < 0) {
				ingredientRow = maxRows;
			}
		} else if (nextRect.contains(x, y)) {
			if (game.soundOn) a.tapS.play(0.4f);
			ingredientRow++;
			if (ingredientRow > maxRows) {
				ingredientRow = 0;
			}
		}
	}

	/**
	 * Maps the tapped shelf to a slot; row 1, shelf 2 gives slot 6. Out-of-range slots, empty
	 * slots (-1) and ingredients with no stock start no drag.
	 */
	private void selectShelf(int shelf) {
		int shelfNumber = ingredientRow * 4 + shelf;
		if (shelfNumber >= Shop.INGREDIENT_COST.length) {
			return;
		}
		if (shop.ingredientArray[shelfNumber] > -1) {
			if (shop.ingredientQuantity[shop.ingredientArray[shelfNumber]] > 0) {
				startMovingIngredient(shelf, shelfNumber);
			}
		}
	}

	public void loadCooking() {
		a.loadCooking(true);
		// Passes -1 for wall and floor while cooking; leaveCooking restores the game's own
		// choices.
		a.loadWall(-1);
		a.loadFloor(-1);
		game.miniGame = true;
		active = true;
	}

	private void leaveCooking() {
		active = false;
		game.miniGame = false;
		a.loadCooking(false);
		a.loadWall(game.wall);
		a.loadFloor(game.floor);
		game.showInterstitial();
	}

	private void drawIngredients() {
		a.font.getData().setScale(0.55f);
		for (int i = 0; i < 4; i++) {
			if (ingredientRow * 4 + i >= Shop.INGREDIENT_COST.length) {
				break;
			}
			if (shop.ingredientArray[ingredientRow * 4 + i] > -1) {
					int ingredientNumber = shop.ingredientArray[ingredientRow * 4 + i];
					// Each shelf centers its ingredient at x = i*98 + 93, scaled to 0.8 about its
					// middle; the count below is centered in a 200-wide box, near x = i*99 + 95.
					batch.draw(a.ingredientR[ingredientNumber], i * 98 + 93 - a.w(a.ingredientR[ingredientNumber])/2, 641,
							a.w(a.ingredientR[ingredientNumber])/2, a.h(a.ingredientR[ingredientNumber])/2,
							a.w(a.ingredientR[ingredientNumber]), a.h(a.ingredientR[ingredientNumber]), 0.8f, 0.8f, 0);
					a.font.draw(batch, Integer.toString(shop.ingredientQuantity[ingredientNumber]), i * 99 - 5, 645, 200, Align.center, true);
			}
		}
		if (shop.ingredientArray[4] > -1) {
			batch.draw(a.arrow_leftR, 5, 650, a.w(a.arrow_leftR) * .6f, a.h(a.arrow_leftR)*0.6f);
			batch.draw(a.arrow_rightR, 445, 650, a.w(a.arrow_leftR)*0.6f, a.h(a.arrow_leftR)*0.6f);
		}
	}

	/**
	 * Current drawn position of the dragged ingredient and the shelf center it returns to.
	 */
	Vector2 ingredientPos = new Vector2();
	Vector2 ingredientOrig = new Vector2();

	TextureRegion movingTexture;
	/**
	 * Holds -1 whenever no finger is dragging. drawMovingIngredient stays true after a failed
	 * drop, so the glide back stays visible.
	 */
	private int movingIngredient = -1;
	private boolean drawMovingIngredient;

	private void startMovingIngredient(int shelf, int shelfNumber) {
		ingredientPos.x = x;
		ingredientPos.y = y;
		movingIngredient = shop.ingredientArray[shelfNumber];
		movingTexture = a.ingredientR[movingIngredient];
		drawMovingIngredient = true;
		// Same center drawIngredients uses for this shelf, so the glide ends where the shelf image
		// sits.
		ingredientOrig.x = shelf * 98 + 93;
		ingredientOrig.y = 641;
	}

	private void moveIngredient() {
		if (movingIngredient > -1) {
			if (isTouched) {
				ingredientPos.x = x;
				ingredientPos.y = y;

			} else {
				// Only an accepted drop into the bowl costs stock and hides the ingredient at
				// once.
				if (bowlRect.contains(ingredientPos.x, ingredientPos.y)) {
					if (addIngredient(movingIngredient)) {
						shop.ingredientQuantity[movingIngredient] -= 1;
						drawMovingIngredient = false;
					}
				}
				// Ends the drag either way; a refused drop then takes the return branch on later
				// frames.
				movingIngredient = -1;
			}
		} else if (ingredientPos.dst(ingredientOrig) > 1) {
			// Moves along the unit direction toward the shelf at RETURN_SPEED. From 246 units
			// away, it covers most of the way in about 0.4 seconds.
			float dx = ingredientOrig.x - ingredientPos.x;
			float dy = ingredientOrig.y - ingredientPos.y;
			float dist = (float) Math.sqrt(dx * dx + dy * dy);
			float dirX = dx / dist;
			float dirY = dy / dist;

			// slow down when close to the shelf
			if (ingredientPos.dst(ingredientOrig) < 15) {
				ingredientPos.x += dirX * delta * RETURN_SPEED / 12;
				ingredientPos.y += dirY * delta * RETURN_SPEED/12;
			} else {
				ingredientPos.x += dirX * delta * RETURN_SPEED;
				ingredientPos.y += dirY * delta * RETURN_SPEED;
			}
			if (ingredientPos.dst(ingredientOrig) <= 1) {
				drawMovingIngredient = false;
			}
		}
	}

	/**
	 * Virtual units per second for the glide back to the shelf.
	 */
	protected static final float RETURN_SPEED = 600;

	public void draw() {
		batch.begin();
		// The full-screen background is drawn without blending; blending is restored for the
		// layered images.
		batch.disableBlending();
		batch.draw(a.cookingR, 0, 0, 480, 800);
		batch.enableBlending();
		drawIngredients();
		if (!smoke.isComplete()) {
			smoke.setPosition(220, 470);
			smoke.draw(batch, delta);
		}
		drawDisplayMeal();
		batch.draw(a.bowlR, 195, 358.5f, a.w(a.bowlR), a.h(a.bowlR));
		// The first four bowl ingredients go in a two-by-two grid; the longest recipe lists four.
		drawAddedIngredient(0, 260, 445);
		drawAddedIngredient(1, 335, 445);
		drawAddedIngredient(2, 260, 390);
		drawAddedIngredient(3, 335, 390);
		if (drawMovingIngredient) {
			// Centered horizontally on the touch, with its bottom edge at the touch's y.
			batch.draw(movingTexture, ingredientPos.x - a.w(movingTexture)/2, ingredientPos.y, a.w(movingTexture), a.h(movingTexture));
		}
		batch.draw(a.shortcut_ingredientsR, 2, 724, a.w(a.shortcut_ingredientsR)*0.95f, a.h(a.shortcut_ingredientsR)*0.95f);
		batch.draw(a.exitButtonR, 420, 740, a.w(a.exitButtonR), a.h(a.exitButtonR));

		drawRecipes();

		batch.end();
	}

	/**
	 * Shows two recipes per page: the meal at x 128 and x 354, with up to two ingredients on the y
	 * 161 row and the rest on the y 92 row.
	 */
	private void drawRecipes() {
		batch.draw(a.foodR[recipePage], 128-a.w(a.foodR[recipePage])/2, 249-a.h(a.foodR[recipePage])/2, a.w(a.foodR[recipePage]), a.h(a.foodR[recipePage]));
		for (int i = 1; i < MEALS[recipePage].length; i++) {
			int ingredient = MEALS[recipePage][i];
			if (i < 3) {
				batch.draw(a.ingredientR[ingredient], 80 + (i-1) * 100- a.w(a.ingredientR[ingredient])/2, 161-a.h(a.ingredientR[ingredient])/2, a.w(a.ingredientR[ingredient])/2, a.h(a.ingredientR[ingredient])/2, a.w(a.ingredientR[ingredient]), a.h(a.ingredientR[ingredient]), 0.75f, 0.75f, 0);
			} else {
				// When a recipe has exactly three ingredients, the third is shifted 50 units right
				// so it sits centered under the two above.
				if (MEALS[recipePage].length == 4) {
					batch.draw(a.ingredientR[ingredient], 130 + (i-3) * 100- a.w(a.ingredientR[ingredient])/2, 92-a.h(a.ingredientR[ingredient])/2, a.w(a.ingredientR[ingredient])/2, a.h(a.ingredientR[ingredient])/2, a.w(a.ingredientR[ingredient]), a.h(a.ingredientR[ingredient]), 0.75f, 0.75f, 0);
				} else {
					batch.draw(a.ingredientR[ingredient], 80 + (i-3) * 100- a.w(a.ingredientR[ingredient])/2, 92-a.h(a.ingredientR[ingredient])/2, a.w(a.ingredientR[ingredient])/2, a.h(a.ingredientR[ingredient])/2, a.w(a.ingredientR[ingredient]), a.h(a.ingredientR[ingredient]), 0.75f, 0.75f, 0);
				}
			}
		}

		// On the last page, recipePage is 14 (DONUT) and there is no right-hand recipe.
		if (MEALS.length > recipePage + 1) {
			batch.draw(a.foodR[recipePage + 1], 354-a.w(a.foodR[recipePage + 1])/2, 249-a.h(a.foodR[recipePage + 1])/2, a.w(a.foodR[recipePage + 1]), a.h(a.foodR[recipePage + 1]));
			for (int i = 1; i < MEALS[recipePage + 1].length; i++) {
				int ingredient = MEALS[recipePage + 1][i];
				if (i < 3) {
					batch.draw(a.ingredientR[ingredient], 304 + (i-1) * 100- a.w(a.ingredientR[ingredient])/2, 161-a.h(a.ingredientR[ingredient])/2, a.w(a.ingredientR[ingredient])/2, a.h(a.ingredientR[ingredient])/2, a.w(a.ingredientR[ingredient]), a.h(a.ingredientR[ingredient]), 0.75f, 0.75f, 0);
				} else {
					if (MEALS[recipePage + 1].length == 4) {
						batch.draw(a.ingredientR[ingredient], 354 + (i-3) * 100- a.w(a.ingredientR[ingredient])/2, 92-a.h(a.ingredientR[ingredient])/2, a.w(a.ingredientR[ingredient])/2, a.h(a.ingredientR[ingredient])/2, a.w(a.ingredientR[ingredient]), a.h(a.ingredientR[ingredient]), 0.75f, 0.75f, 0);
					} else {
						batch.draw(a.ingredientR[ingredient], 304 + (i-3) * 100- a.w(a.ingredientR[ingredient])/2, 92-a.h(a.ingredientR[ingredient])/2, a.w(a.ingredientR[ingredient])/2, a.h(a.ingredientR[ingredient])/2, a.w(a.ingredientR[ingredient]), a.h(a.ingredientR[ingredient]), 0.75f, 0.75f, 0);
					}
				}
			}
		}

		batch.draw(a.arrow_rightR, 480-60, 238, a.w(a.arrow_rightR)*0.7f, a.h(a.arrow_rightR)*0.7f);
		batch.draw(a.arrow_leftR, 24, 238, a.w(a.arrow_leftR)*0.7f, a.h(a.arrow_leftR)*0.7f);

		// For 15 meals, this gives 7, so pages run 0, 2, ..., 14 and wrap at both ends.
		int maxPage = (MEALS.length-1)/2;

		// Handled after this frame is drawn, so a page change shows on the next frame.
		if (justTouched) {
			if (prevRecipeCirc.contains(x, y)) {
				if (game.soundOn) a.pageS.play(0.6f);
				recipePage -= 2;
				if (recipePage < 0) {
					recipePage = maxPage*2;
				}
			} else if (nextRecipeCirc.contains(x, y)) {
				if (game.soundOn) a.pageS.play(0.6f);
				recipePage += 2;
				if (recipePage > maxPage*2) {
					recipePage = 0;
				}
			}
		}
	}

	/**
	 * Alpha falls by delta and the picture rises 80 units per second. From alpha 2, it stays
	 * opaque for one second, then fades over the next, ending 160 units up.
	 */
	private void drawDisplayMeal() {
		if (displayMealAlpha > 0) {
			displayMealAlpha -= delta;
			displayFoodY += delta * 80;
			float alpha = displayMealAlpha;
			if (alpha > 1) {
				alpha = 1;
			}
			if (alpha < 0) {
				alpha = 0;
			}
			batch.setColor(1, 1, 1, alpha);
			batch.draw(a.foodR[displayMeal], 305 - a.w(a.foodR[displayMeal])/2, displayFoodY + 484 - a.h(a.foodR[displayMeal]), a.w(a.foodR[displayMeal]), a.h(a.foodR[displayMeal]));
			batch.setColor(1, 1, 1, 1);
		}
	}

	/**
	 * Draws the ingredient at this slot at 0.6 scale, centered on the given point, if the bowl
	 * holds that many.
	 */
	private void drawAddedIngredient(int number, float xPos, float yPos) {
		if (ingredients.size > number) {
			int ingredient = ingredients.get(number);
			batch.draw(a.ingredientR[ingredient], xPos - a.w(a.ingredientR[ingredient])/2, yPos - a.h(a.ingredientR[ingredient])/2, a.w(a.ingredientR[ingredient])/2, a.h(a.ingredientR[ingredient])/2, a.w(a.ingredientR[ingredient]), a.h(a.ingredientR[ingredient]), 0.6f, 0.6f, 0);
		}
	}
}
