package com.velrotra.edibleslime;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.velrotra.edibleslime.actors.ActorDraw;
import com.velrotra.edibleslime.stages.StageGameOver;
import com.velrotra.edibleslime.stages.StageHead;

import org.junit.Test;

import java.util.Arrays;

/** StageGameOver in the Nutella and the Oreo mode. */
public class GameOverPlayTest {
    private final GameHarness h = new GameHarness();

    @Test
    public void toppingsAreBakedBittenAndLeadHomeInBothModes() {
        // Nutella mode: sauce, fruit, candy and sprinkles on the slime
        h.game.setUserData("isOreoModel", false);
        enter();
        assertNull(h.find(R.images.next_button));
        Group slime = (Group) h.find(R.images.slime);
        pick(R.images.souce_icon, R.images.souce_3);
        assertTrue(GameHarness.shows(slime.findActor(R.images.souce_3)));
        pick(R.images.fruits_icon, R.images.fruits_2);
        put(slime, 80, 200);
        pick(R.images.candies_icon, R.images.candies_2);
        put(slime, 290, 200);
        pick(R.images.sprinkle_icon, R.images.sprinkle2);
        put(slime, 300, 60);
        h.step(1.1f); // the sprinkles land
        int sprinkles = 0;
        for (Actor a : slime.getChildren()) if (a.getName() != null && a.getName().startsWith("images/sprinkle2_")) sprinkles++;
        assertTrue(sprinkles >= 3 && sprinkles <= 5);
        // next bakes the slime and its toppings into one picture
        Pixmap baked = bake(slime);
        assertEquals(367, baked.getWidth());
        // the sauce lies unscaled on the middle (its box from 33, 26 down); the fruit at 0.8 around (80, 200)
        assertColour(baked, 33 + 150, 271 - 245 + 20, R.images.souce_3, 150, 20);
        assertColour(baked, 48 + 32, 271 - 232 + 10, R.images.fruits_2, 40, 12);
        biteAndGoHome(baked, 60, 200);

        // Oreo mode: three cookies of the chosen colour are baked with a fruit
        h.game.setUserData("isOreoModel", true);
        h.game.setUserData("colorid", 2);
        enter();
        assertEquals(3, h.findAll("images/color-3-oreo.png").size());
        slime = h.find("images/color-3-oreo.png").getParent();
        pick(R.images.fruits_icon, R.images.fruits_2);
        put(slime, 330, 240);
        baked = bake(slime);
        int draws = 0; // the picture baked on the first visit is gone
        for (Actor a : ((Group) h.find(R.images.slime_plate)).getChildren()) if (a instanceof ActorDraw) draws++;
        assertEquals(1, draws);
        assertEquals(271, baked.getHeight());
        // the first cookie lies unscaled around (100, 110); no sauce was picked on this visit
        assertColour(baked, 100, 271 - 110, "images/color-3-oreo.png", 50, 50);
        biteAndGoHome(baked, 100, 110);
    }

    private void enter() {
        h.calls.clear();
        h.game.setStage(StageGameOver.class);
        assertEquals(Arrays.asList("showAds"), h.calls);
    }

    /** Opens a topping list, picks an item from it and closes it (an open list covers the icons). */
    private void pick(String icon, String item) {
        h.tap(h.find(icon));
        h.frame(0); // the list lays itself out
        h.tap(h.find(item));
        h.tap(h.find(R.images.ok_button_1));
        assertNull(h.find(item));
    }

    /** Taps the slime at this point of its own. */
    private void put(Actor slime, float x, float y) {
        Vector2 p = slime.localToStageCoordinates(new Vector2(x, y));
        h.tap(p.x, p.y);
        h.step(0.8f);
    }

    private Pixmap bake(Actor slime) {
        Actor next = h.find(R.images.next_button);
        h.step(1.2f);
        h.tap(next);
        h.step(1);
        assertFalse(GameHarness.shows(slime));
        assertTrue(GameHarness.shows(h.findAll(R.images.tap_to_eat).get(0)));
        assertNull(h.find(R.images.next_button));
        return GameHarness.field(h.find(ActorDraw.class), "pixmap");
    }

    /** A tap bites the mask's shape out of the picture; the next that then shows leads home. */
    private void biteAndGoHome(Pixmap baked, int x, int y) {
        assertTrue((baked.getPixel(x, baked.getHeight() - y) & 0xff) != 0);
        Vector2 p = h.find(ActorDraw.class).localToStageCoordinates(new Vector2(x, y));
        h.tap(p.x, p.y);
        assertEquals(0, baked.getPixel(x, baked.getHeight() - y) & 0xff);
        assertFalse(GameHarness.shows(h.findAll(R.images.tap_to_eat).get(0)));
        h.calls.clear();
        h.step(1.2f);
        h.tap(h.find(R.images.next_button));
        assertEquals(StageHead.class, h.stage().getClass());
        assertEquals("gamePause(0,1)", h.calls.get(0));
        assertEquals(1, h.calls.stream().filter(c -> c.startsWith("gamePause")).count());
    }

    /** The baked pixel (x, y down) shows the asset's pixel (sx, sy). */
    private void assertColour(Pixmap baked, int x, int y, String path, int sx, int sy) {
        int want = h.game.getPixmap(path).getPixel(sx, sy), got = baked.getPixel(x, y);
        for (int shift = 0; shift < 32; shift += 8) {
            assertEquals(path, want >>> shift & 0xff, got >>> shift & 0xff, 4);
        }
    }
}
