package com.velrotra.edibleslime;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.CheckBox;
import com.velrotra.edibleslime.stages.StageGameNutella;
import com.velrotra.edibleslime.stages.StageShowTimeNutella;

import org.junit.Test;

import java.util.Arrays;
import java.util.function.BooleanSupplier;

/** The Nutella slime played through the project's Game and stages. */
public class NutellaPlayTest {
    private final GameHarness h = new GameHarness();

    @Test
    public void nutellaSlimeIsMadeInEightStepsThenShown() {
        h.tap(h.find(R.images.play));
        h.tap(h.find(R.images.nutella_slime));
        assertEquals(StageGameNutella.class, h.stage().getClass());
        assertEquals("showAds", last());
        h.calls.clear();
        // 1: each of the six items onto its outline; next shows only with the sixth
        String[] items = {R.images.iteam_9, R.images.iteam_1_7315, R.images.iteam_4_7306,
                R.images.iteam_3_7308, R.images.iteam_6_7319, R.images.iteam_2_7310};
        for (String item : items) {
            assertNull(h.find(R.images.next_button));
            h.drag(item(item, true), item(item, false));
        }
        assertEquals(Arrays.asList("gamePause(0,1)", "showAds"), h.calls);
        tapWhenStill(h.find(R.images.next_button));
        // 2: the pack onto the bowl, the scissors cut it, it pours
        Actor pack = until(R.images.marshmallow_pack, 0);
        h.drag(pack, h.find(R.images.bowl_7360));
        h.tap(until(R.images.scissors_1, 0));
        // 3: the oil onto the bowl, it pours
        h.drag(until(R.images.oil_bottle, 1), h.find(R.images.bowl_7360));
        // 4: the bowl into the oven, the knob bakes it, next
        h.tap(until(R.images.bowl_7360, 1));
        h.tap(until(R.images.oven_button, 0));
        assertEquals(2, h.calls.size());
        tapWhenStill(until(R.images.next_button, 1));
        assertEquals(Arrays.asList("gamePause(0,4)", "showAds"), h.calls.subList(2, 4));
        // 5: the jar opens, the knife scoops three times into the bowl
        h.tap(until(R.images.nutella_jar, 1));
        for (int i = 0; i < 3; i++) {
            until(() -> h.find(R.images.nutella_knife) != null
                    && h.find(R.images.nutella_knife).getParent().getActions().isEmpty());
            Actor knife = h.find(R.images.nutella_knife).getParent();
            h.tap(knife);
            h.drag(knife, h.find(R.images.bowl_7415));
        }
        // 6: the spoon stirs; letting go keeps the count, the step ends at the 841st stroke
        until(() -> spoon() != null);
        Actor spoon = spoon();
        stir(spoon, 500);
        stir(spoon, 340);
        h.step(1.5f);
        assertNull(h.find(R.images.next_button));
        stir(spoon, 1);
        tapWhenStill(until(R.images.next_button, 1));
        // 7: the sugar is dusted
        h.tap(until(R.images.sugar, 0));
        // 8: the slime is squeezed; the step ends at the 901st stroke
        Actor slime = until(R.images.marshmallow_a6, 0);
        stir(slime, 900);
        h.step(1.5f);
        assertNull(h.find(R.images.next_button));
        assertEquals(4, h.calls.size());
        stir(slime, 1);
        tapWhenStill(until(R.images.next_button, 1));
        assertEquals(StageShowTimeNutella.class, h.stage().getClass());
        assertEquals(Boolean.FALSE, h.game.getUserData("isOreoModel"));
        assertEquals(Arrays.asList("gamePause(0,1)", "showAds"), h.calls.subList(4, 6));
        assertEquals(6, h.calls.size());
    }

    @Test
    public void missedDragsFlyBackAndFillNothing() {
        h.tap(h.find(R.images.play));
        h.tap(h.find(R.images.nutella_slime));
        // an item onto another item's outline, an item that has no outline onto one, one dropped on nothing
        String[][] misses = {{R.images.iteam_9, R.images.iteam_1_7315}, {R.images.iteam_7, R.images.iteam_9},
                {R.images.iteam_10, null}};
        for (String[] miss : misses) {
            Actor item = item(miss[0], true);
            Vector2 home = GameHarness.centre(item);
            if (miss[1] != null) h.drag(item, item(miss[1], false));
            else h.drag(item, 480, 100);
            h.step(0.6f);
            assertEquals(home, GameHarness.centre(item));
            if (miss[1] != null) assertEquals(0.5f, item(miss[1], false).getColor().a, 0);
        }
        // the first item still fills its own outline afterwards
        Actor outline = item(R.images.iteam_9, false);
        h.drag(item(R.images.iteam_9, true), outline);
        assertEquals(1f, outline.getColor().a, 0);
        assertNull(item(R.images.iteam_9, true));
    }

    /** The draggable item (touchable) or the outline (touch off) drawn from this asset on step 1. */
    private Actor item(String path, boolean draggable) {
        for (Actor a : h.findAll(path)) if ((a.getTouchable() == Touchable.enabled) == draggable) return a;
        return null;
    }

    private CheckBox spoon() {
        for (Actor a : h.findAll(R.images.mixer_spoon)) if (a instanceof CheckBox) return (CheckBox) a;
        return null;
    }

    /** Presses the actor and moves the finger to and fro the given number of times, then lets go. */
    private void stir(Actor actor, int strokes) {
        Vector2 c = GameHarness.centre(actor);
        h.down(c.x, c.y);
        for (int i = 0; i < strokes; i++) h.move(c.x + (i % 2 == 0 ? 4 : -4), c.y);
        h.up(c.x, c.y);
    }

    private void tapWhenStill(Actor actor) {
        until(() -> actor.getActions().isEmpty());
        h.tap(actor);
    }

    /** Runs frames until the asset shows on an actor with more than the given number of listeners. */
    private Actor until(String path, int listeners) {
        until(() -> h.find(path) != null && h.find(path).getListeners().size > listeners);
        return h.find(path);
    }

    /** Runs frames (at most 20 s of them) until the condition holds. */
    private void until(BooleanSupplier done) {
        for (int i = 0; !done.getAsBoolean(); i++) {
            assertTrue("still waiting on " + h.stage().getClass().getSimpleName(), i < 20 * 60);
            h.frame(GameHarness.FRAME);
        }
    }

    private String last() {
        return h.calls.get(h.calls.size() - 1);
    }
}
