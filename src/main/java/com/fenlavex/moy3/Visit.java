/*
 * Shows a visit to a randomly generated moy in a random room, handles taps on it, and runs a
 * one-off gift that pays out coins. loadVisit rolls every visit value and must run before update,
 * which each frame animates the shared moy, draws the scene, advances the falling coins and then
 * handles at most one tap. setupGift arms the gift, and collectGift turns it into 200 coins, a
 * rising "+200" label and a burst of coin sprites. leaveVisit clears the active flags and reloads
 * the home wall and floor that loadVisit had replaced.
 */
package com.fenlavex.moy3;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.Circle;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;

import java.util.Random;

public class Visit {

    //Current moy visiting
    private int bodyColor, pupils, glasses, glassesColor, hat;
    /**
     * glassesColor, hatColor and shirtColor stay -1 unless loadVisit picks an item whose shop
     * array entry equals 2; likes starts between 10 and 1009.
     */
    private int hatColor, shirt, shirtColor, flag, age, likes;
    /**
     * Value in [0,1) from nextFloat, drawn as the filled fraction of the age ring.
     */
    private float ageProgress;
    /**
     * Each furniture index is -1 when its random roll in loadVisit fails.
     */
    private int floor, carpet, carpetColor, ceiling;
    /**
     * Set by loadVisit and cleared by leaveVisit.
     */
    public boolean active;

    Random gen = new Random();
    /**
     * Both rectangles use the 480x800 virtual space and split the bottom 144 units in half: the
     * left half likes, the right half leaves.
     */
    Rectangle leaveVisitRect = new Rectangle(240, 0, 240, 144);
    Rectangle rateMoyRect = new Rectangle(0, 0, 240, 144);

    /**
     * Tested last in the tap chain, so the buttons and the gift win where they overlap it.
     */
    Circle moyCirc = new Circle(240, 385, 150);
    private boolean ratedMoy;

    //GIFT
    public boolean giftAvailable;
    Circle giftCirc = new Circle(396, 235, 70);
    /**
     * Starts at 2 in setupGift while the drawn alpha is clamped to 1, so after collection the gift
     * stays fully visible for about one second, then fades out over the next second.
     */
    private float giftAlpha;
    private boolean giftOpened;
    private float shineDeg;
    private float giftStringY, giftStringA;

    /**
     * Kept in a field so draw and each Coin can use the current frame time.
     */
    private float delta;

    //Coin rain
    Array<Coin> flyingCoins = new Array<Coin>();

    RenderGame renderGame;
    SpriteBatch batch;
    AssetLoader a;

    public Visit(RenderGame _renderGame) {
        renderGame = _renderGame;
        batch = renderGame.batch;
        a = renderGame.assets;
    }

    public void update(float _delta) {
        delta = _delta;
        // Maps screen pixels to 480x800 and flips y, because input y grows downward; on a 960x1600
        // screen a touch at (480, 400) gives tx 240 and ty (1600-400)*800/1600 = 600.
        float tx = Gdx.input.getX() * 480f / Gdx.graphics.getWidth();
        float ty = (Gdx.graphics.getHeight()-Gdx.input.getY()) * 800f / Gdx.graphics.getHeight();
        boolean tap = Gdx.input.justTouched();

        if((Gdx.app.getType() == Application.ApplicationType.Desktop) && tap){
            System.out.println("x: "+tx+" y: "+ty);
        }

        // Moy animation advances before draw, so each frame shows the updated pose.
        renderGame.moy.moveEyes();
        renderGame.moy.updateJumping();
        renderGame.moy.updateMouth();
        draw();

        //Coin rain
        for(int i = flyingCoins.size-1; i >= 0; i--)
        {
            Coin c = flyingCoins.get(i);
            c.update();
            if(!c.active)
            {
                flyingCoins.removeIndex(i);
            }
        }

        // The gift fades only after it has been collected.
        if(!giftAvailable && giftAlpha > 0)
            giftAlpha -= delta;

        // The else-if chain runs at most one action per tap, checked in this order.
        if(tap)
        {
            if(leaveVisitRect.contains(tx,ty))
            {
                leaveVisit();
            }
            else if(rateMoyRect.contains(tx,ty) && !ratedMoy)
            {
                if(renderGame.soundOn) {
                    a.yippieS.play();
                    renderGame.moy.openMouth(2,1.2f,Moy.MOUTH_HAPPY);
                }
                // ratedMoy limits the like to one per visit; the mouth animation plays only when
                // sound is on.
                likes++;
                ratedMoy = true;
            }
            else if(giftCirc.contains(tx,ty) && giftAvailable)
            {
                collectGift();
            }
            else if(moyCirc.contains(tx,ty)){
                renderGame.moy.tapMoy();
            }
        }
    }

    private void leaveVisit()
    {
        active = false;
        renderGame.miniGame = false;

        //Load up room from home
        a.loadWall(renderGame.wall);
        a.loadFloor(renderGame.floor);
        //Show interstitial ad
        renderGame.showInterstitial();
    }

    public void draw()
    {
        batch.begin();
        // The three background images are drawn with blending off; blending is turned back on
        // before the furniture.
        batch.disableBlending();
        batch.draw(a.wallR,0,385,a.w(a.wallR),a.h(a.wallR));
        batch.draw(a.floorR,0,150,a.w(a.floorR),a.h(a.floorR));
        batch.draw(a.main_menuR,0,0,a.w(a.main_menuR),a.h(a.main_menuR));

        batch.enableBlending();
        renderGame.furniture.drawCarpet(carpet,carpetColor);
        renderGame.furniture.drawCeiling(ceiling);
        renderGame.furniture.drawFloor(floor);
        batch.end();

        // The batch is ended before the zoom changes and restarted after it, so earlier draws are
        // flushed with the old view and the moy is drawn at the age zoom.
        renderGame.setAgeZoom(age);
        batch.begin();

        renderGame.moy.drawMoy(bodyColor);
        renderGame.moy.drawMouth(1,1,4);
        renderGame.moy.drawPupils(pupils, 1);
        renderGame.moy.drawEyeLids(bodyColor,1);
        renderGame.moy.drawEyebrows(glasses, glassesColor);

        renderGame.moy.drawShirt(shirt,shirtColor,false);
        renderGame.moy.drawHat(hat,hatColor);
        renderGame.moy.drawGlasses(glasses, glassesColor);

        batch.setColor(1, 1, 1, 1);
        batch.end();
        // The camera is reset before the name, buttons and age ring are drawn.
        renderGame.resetCamera();
        batch.begin();

        a.font.getData().setScale(1);
        // Name is centered across the full 480 width and wraps if too long.
        a.font.draw(batch, name, 0, 722, 480, Align.center, true);

        //Draw Flag
        batch.draw(a.flagR[flag],240f - a.w(a.flagR[flag]) * 0.55f, 728,
                a.w(a.flagR[flag]) * 1.1f, a.h(a.flagR[flag]) * 1.1f);

        batch.draw(a.visit_exitR,300,17,a.w(a.visit_exitR),a.h(a.visit_exitR));

        if(!ratedMoy)
            batch.draw(a.visit_likeR,90,20,a.w(a.visit_likeR),a.h(a.visit_likeR));
        else
            batch.draw(a.visit_like_greenR,82,13,a.w(a.visit_like_greenR),a.h(a.visit_like_greenR));

        batch.draw(a.visit_thumbR,140,105,a.w(a.visit_thumbR),a.h(a.visit_thumbR));
        a.font.getData().setScale(0.63f);
        // Like count is right-aligned in a 116-wide box ending at x 136.
        a.font.draw(batch, Integer.toString(likes), 20, 134, 116, Align.right, true);

        //Draw progress bar
        batch.draw(a.age_bar_bkR,12,714,a.w(a.age_bar_bkR),a.h(a.age_bar_bkR));
        // The batch must be ended before the ShapeRenderer draws; copying its projection keeps the
        // ring aligned with the sprites.
        batch.end();
        renderGame.shapeRenderer.setProjectionMatrix(batch.getProjectionMatrix());
        renderGame.shapeRenderer.begin(ShapeRenderer.ShapeType.Filled);
        renderGame.shapeRenderer.setColor(140f/255f,211f/255f,93f/255f, 1);
        // Arc centered at (49, 749) with radius 37, starting at 90 degrees and sweeping a negative
        // angle; ageProgress 0.25 gives -90 degrees, a quarter turn, in 20 segments.
        renderGame.shapeRenderer.arc(49, 749, 37, 90, -ageProgress*360,20);
        renderGame.shapeRenderer.end();
        batch.begin();
        batch.draw(a.age_bar_outlineR,12,711,a.w(a.age_bar_outlineR),a.h(a.age_bar_outlineR));
        batch.draw(a.age_bkR,27,727,a.w(a.age_bkR),a.h(a.age_bkR));
        // Age icon is centered on (48, 749), the middle of the ring.
        batch.draw(a.ageR[age],48 - a.w(a.ageR[age])/2f, 749 - a.h(a.ageR[age])/2f,a.w(a.ageR[age]),a.h(a.ageR[age]));

        //Draw gift +200 coins
        if(giftStringA > 0)
        {
            // giftStringA starts at 2 and drops 0.7 per second, so the label stays opaque for
            // about 1.43 s and fades over the next 1.43 s while rising 40 units per second.
            giftStringA -= delta * 0.7f;
            giftStringY += delta * 40;

            //Only the drawn alpha is clamped, so the text stays fully visible while giftStringA is above 1
            float stringAlpha = giftStringA;
            if(stringAlpha > 1)
                stringAlpha = 1;
            if(stringAlpha < 0)
                stringAlpha = 0;

            a.font.getData().setScale(0.8f);
            a.font.setColor(1,1,1,stringAlpha);

            batch.setColor(1,1,1, stringAlpha);
            a.font.draw(batch,"+200", 327,340 + giftStringY);
            batch.draw(a.coinR[0],418,301 + giftStringY,a.w(a.coinR[0]),a.h(a.coinR[0]));
            // The font and batch tints are reset because later draws share them.
            a.font.setColor(1, 1, 1, 1);

            batch.setColor(1,1,1,1);
        }

        if(giftAlpha > 0)
        {
            // Shine turns 50 degrees per second about its own center, since the origin is half its
            // width and height.
            shineDeg += delta * 50;

            float alpha = giftAlpha;
            if(alpha > 1)
                alpha = 1;
            batch.setColor(1,1,1,alpha);

            batch.draw(a.visit_shineR,315,160,a.w(a.visit_shineR)/2f,a.h(a.visit_shineR)/2f,
                    a.w(a.visit_shineR),a.h(a.visit_shineR),1,1,shineDeg);

            // The closed gift is drawn before collection and the open gift after it, each at its
            // own offset.
            if(!giftOpened)
                batch.draw(a.visit_giftR,332,184,a.w(a.visit_giftR),a.h(a.visit_giftR));
            else
                batch.draw(a.visit_gift_openR,347,172,a.w(a.visit_gift_openR),a.h(a.visit_gift_openR));

            batch.setColor(1,1,1,1);
        }

        //Draw coin rain
        for(Coin coin: flyingCoins)
        {
            // Coins are drawn last, on top of the gift and labels.
            coin.draw();
        }

        batch.end();
    }

    private void collectGift()
    {
        if(renderGame.soundOn)
            a.win_casinoS.play();

        // Clearing giftAvailable starts the fade in update and blocks a second collection.
        giftAvailable = false;
        giftOpened = true;
        giftStringY = 0;
        giftStringA = 2f;

        createCoinRain();
        // Coins are credited at once, whatever the animation is doing.
        renderGame.coins += 200;
    }

    /**
     * Resets giftOpened so the closed gift is drawn again; giftAlpha 2 gives a fully visible
     * second before any later fade.
     */
    public void setupGift()
    {
        giftOpened = false;
        giftAvailable = true;
        giftAlpha = 2f;
    }

    //Initiate coin rain for gift opening
    private void createCoinRain()
    {
        // Fifteen coins start at the same point; each gets its own random speed and direction in
        // its constructor.
        for(int i = 0; i < 15; i++)
        {
            flyingCoins.add(new Coin(395,276));
        }
    }

    String name;
    protected static final String names[] = {"Ola", "Moy", "Moyy","Cutie","Timmy","Kori","Chara","Gertie",
            "Alica","Hana","Corinna","Kayleigh","Sheena", "Roseanne", "Hermina", "janett", "kacie",
            "blob","knoll", "moyci", "Moshe", "Mooyy", "lura", "princess", "cuki", "yesmoy", "jayne",
            "missy", "cheree","lillypo", "august", "kraysol","penny", "kotte","pullPito",
            "Hana","Roberta", "Despina", "gislaine" ,"ana", "octo", "jessie", "thais", "Wesly", "kitty02",
            "fernando", "amora", "camila", "roberto", "yara", "Latoyaa" , "najara", "pett",
            "Alma", "Loreena", "gisela", "Sao", "hugo" ,"oswaldo", "kristi", "christi", "luan", "ramirez",
            "dulse", "kan", "canne", "patricia", "precious", "godoi", "baros", "Towanda", "luz", "Denese",
            "Cha", "Mable", "Luiz" ,"Felipe", "Coy", "Ailyn", "andi", "Diblo", "meri", "gabriel",
            "brune", "myck", "mokanu", "lara", "Elizbeth", "nadine", "Kermit", "Frogboi", "Octoo", "caroly",
            "karla", "silva", "silvae", "joho", "agusto", "perci", "allan", "charlee", "Glynis", "Marjorie",
            "mikaela", "franco", "maari", "perla", "toana", "diana", "lisette", "adrielle", "victor",
            "alicia", "llahe", "Magda", "Truck", "Romie", "Meg", "Oliv", "Gloria", "nikkoly", "brisa0",
            "jeniffer", "emerson", "monika", "celena", "beluna", "lin", "Tess", "Karla", "Cassiby",
            "Homer","natasha", "Bryan", "dwora", "pika", "sazha", "Janeth", "perez",
            "little", "cobble", "butler", "Drumi", "wilson", "ross", "moss", "mowe", "Earl", "White",
            "red", "juan", "wrigh", "cox", "scoo", "re5" , "moy3", "dodo", "davi", "davey", "sim",
            "lilly", "fella", "terri", "fawx", "fox", "hyye", "hiyee1", "hUPp", "Qosti",
            "klOO", "wEEER", "koko", "choo", "m",
            "momo", "moo", "joy", "riio", "lool", "007", "Ugua", "Poopie", "Joocy", "Jeanette",
            "Diana", "princes", "Goo", "hoopie", "uukki", "luffe", "pedro", "pasi", "tenny", "yngve",
            "umama", "pelle", "niklas", "santa", "rocker", "rocky", "balboa", "sylv", "sly",
            "chuck", "norris", "Norre", "Normyller", "Itzak", "Issy", "Kissy", "the1", "theo", "tulsa",
            "polsa", "honey", "Sugar", "racer", "polize", "tiffany", "wes", "elina", "crew", "lampy",
            "piffy", "puff", "jiggly", "pika", "piku", "miKo", "DennY", "AurorAa", "Iggly", "Signe",
            "elvis", "sigmar", "liDl", "Liddle", "Lilo", "stitch", "simbaa", "bell", "ariel", "applE",
            "eGGy", "BERT", "HUGGA", "Fezi", "Helle", "sniBBEN", "Casandra","Federer",
            "caroline", "ROger","dat", "thing", "purple", "miniCute", "cutePIE", "bubble", "BO",
            "flower", "hearty", "EEz", "peBLES"};

    public void loadVisit()
    {
        // Replaces the loaded wall and floor with random ones; leaveVisit loads the home ones
        // back.
        a.loadWall(gen.nextInt(RenderGame.WALL_INDEX.length));
        a.loadFloor(gen.nextInt(RenderGame.FLOOR_INDEX.length));
        // Flag index is drawn from the full flag array, so it always falls inside it.
        flag = gen.nextInt(a.flagR.length);

        //Name
        name = names[gen.nextInt(names.length)];
        //Age
        age = gen.nextInt(4);
        // age 0..3 indexes ageR in draw.
        ageProgress = gen.nextFloat();

        renderGame.miniGame = true;
        active = true;

        ratedMoy = false;
        // Gives between 10 and 1009 likes.
        likes = gen.nextInt(1000)+10;

        //Appearance
        bodyColor = gen.nextInt(Shop.BODY_COST.length/2);
        // The first roll uses only the first half of body colors, and a 30% reroll covers the
        // whole list; with 10 colors, 0..4 come from the first roll and 0..9 from the reroll.
        if(gen.nextFloat() < 0.3f)
            bodyColor = gen.nextInt(Shop.BODY_COST.length);
        pupils = gen.nextInt(Shop.EYES_COST.length);
        // nextInt(len+1)-1 gives -1..len-1, with -1 meaning no glasses; hat and shirt use the same
        // rule.
        glasses = gen.nextInt(Shop.GLASSES_COST.length+1)-1;
        glassesColor = -1;
        // A color is rolled only for an item whose shop array entry equals 2; otherwise the color
        // stays -1.
        if(glasses > -1 && renderGame.shop.glassesArray[glasses] == 2)
            glassesColor = gen.nextInt(Shop.ITEM_COLORS.length);
        hat = gen.nextInt(Shop.HAT_COST.length+1)-1;
        hatColor = -1;
        if(hat > -1 && renderGame.shop.hatArray[hat] == 2)
            hatColor = gen.nextInt(Shop.ITEM_COLORS.length);
        shirt = gen.nextInt(Shop.SHIRT_COST.length+1)-1;
        shirtColor = -1;
        if(shirt > -1 && renderGame.shop.shirtArray[shirt] == 2)
            shirtColor = gen.nextInt(Shop.ITEM_COLORS.length);

        //Furniture
        floor = -1;
        // Floor furniture appears 30% of the time.
        if(gen.nextFloat() < 0.3f)
            floor = gen.nextInt(RenderGame.FURNITURE_FLOOR_INDEX.length);
        carpet = -1;
        // A carpet color 0..8 is always rolled, but carpet index 2 sets it back to -1.
        carpetColor = gen.nextInt(9);
        if(gen.nextFloat() < 0.3f){
            carpet = gen.nextInt(RenderGame.FURNITURE_CARPET_INDEX.length);

            if(carpet == 2)
                carpetColor = -1;
        }

        ceiling = -1;
        // A ceiling appears 15% of the time and only ever uses index 0.
        if(gen.nextFloat() < 0.15f)
            ceiling = 0;
    }

    /**
     * One falling coin sprite; it reads the outer class's delta, gen, batch and assets.
     */
    public class Coin {
        Vector2 pos = new Vector2();
        Vector2 vel = new Vector2();

        private float coinTime;
        private int coinFrame;
        boolean active = true;

        Coin(float x, float y)
        {
            pos.set(x, y);
            // Horizontal speed is 60..200 in a random direction and vertical speed 220..520
            // upward, so the coins burst up and out.
            vel.x = (gen.nextFloat() * 140) + 60;
            if(gen.nextInt(2) == 0) vel.x *= -1;
            vel.y = (gen.nextFloat() * 300) + 220;
        }

        public void update()
        {
            // Gravity takes 9*60 = 540 units per second squared off the vertical speed, and the
            // fall speed is capped at 600.
            vel.y -= delta * 9f     * 60;

            if(vel.y < -600)
                vel.y = -600;

            // The check runs before the move, so a coin still takes one step after passing y -140
            // before update removes it.
            if(pos.y < -140)
                active = false;

            pos.x += vel.x * delta;
            pos.y += vel.y * delta;

            updateCoin();
        }

        public void updateCoin()
        {
            coinTime += delta;
            // Frame advances every 0.08 s through indices 0..9, so one spin lasts 0.8 s.
            if(coinTime >= 0.08f)
            {
                coinTime = 0;
                coinFrame++;
                if(coinFrame > 9)
                    coinFrame = 0;
            }
        }

        public void draw(){
            // Draws the current frame centered on pos, with the origin at its center, unscaled and
            // unrotated.
            batch.draw(a.coinR[coinFrame], pos.x - a.w(a.coinR[coinFrame])/2f, pos.y - a.h(a.coinR[coinFrame])/2f,
                    a.w(a.coinR[coinFrame])/2f, a.h(a.coinR[coinFrame])/2f,
                    a.w(a.coinR[coinFrame]), a.h(a.coinR[coinFrame]), 1, 1, 0);
        }
    }
}
