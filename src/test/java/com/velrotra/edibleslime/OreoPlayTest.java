package com.velrotra.edibleslime;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.velrotra.edibleslime.actors.ActorWaterme;
import com.velrotra.edibleslime.actors.SkewActor;
import com.velrotra.edibleslime.groups.ItemBar;
import com.velrotra.edibleslime.stages.StageGameOreo;
import com.velrotra.edibleslime.stages.StageGameOver;
import com.velrotra.edibleslime.stages.StageHead;
import com.velrotra.edibleslime.stages.StageShowTimeOreo;
import com.velrotra.edibleslime.stages.StageShowTimePockingOreo;
import com.velrotra.edibleslime.stages.StageShowTimeRacketOreo;
import com.velrotra.edibleslime.stages.StageShowTimeStechOreo;
import com.velrotra.edibleslime.stages.StageShowTimeStechOreo2;

import org.junit.Test;

import java.util.Arrays;
import java.util.List;

/** The Oreo slime played through the project's Game and stages. */
public class OreoPlayTest {
    private final GameHarness h = new GameHarness();

    @Test
    public void oreoSlimeIsMadeInFifteenStepsThenShown() {
        h.tap(480, 320);                                   // Head: play
        h.tap(740, 170);                                   // Menu: the Oreo slime
        assertEquals(StageGameOreo.class, h.stage().getClass());
        run(1.2f);
        // 1: the pack dropped beside the bowl flies back; dropped on it, it opens, the scissors cut it
        Actor pack = h.stage().hit(728, 263, true);
        drag(728, 263, 560, 263);
        run(.6f);
        assertCentre(pack, 728, 263);
        drag(728, 263, 313, 270);
        run(1.7f);
        h.tap(430, 451);
        run(4.5f);
        // 2: the two cookies that stayed in the bowl in step 1 are still there
        assertEquals(5, h.findAll(R.images.oreo_7759).stream().filter(GameHarness::shows).count());
        // 2: a cookie dropped short of the ghost snaps back; each cookie onto the ghost, twisted open,
        // its front to the mini bowl, the knife onto the back's corner scrapes the cream, the back to the mini bowl
        Actor cookie = h.stage().hit(307, 273, true);
        drag(307, 273, 307, 380);
        assertCentre(cookie, 307, 273);
        for (float[] c : new float[][] {{307, 273}, {393, 314}, {244, 318}}) {
            drag(c[0], c[1], 664, 231);
            run(.5f);
            h.tap(664, 231);
            run(2.4f);
            drag(664, 231, 758, 510);
            run(1.9f);
            drag(800, 238, 664 - 35, 231 - 35);
            run(1.3f);
            drag(664, 231, 758, 510);
            run(.8f);
        }
        run(1.2f);
        h.tap(848, 211);
        assertEquals(Arrays.asList("gamePause(0,3)", "showAds"), last(2));
        // 3: the marshmallows cut and poured into the pan, 4: the oil
        run(1.2f);
        drag(771, 367, 254, 332);
        run(1.7f);
        h.tap(382, 550);
        run(9.2f);
        drag(749, 372, 254, 332);
        run(6.2f);
        // 5: the stirring ends only with the 661st stroke, then next shows
        run(1.2f);
        stir(741, 334, 660);
        run(2.5f);
        assertNull(h.stage().hit(876, 533, true));
        stir(741, 334, 1);
        run(2.5f);
        h.tap(876, 533);
        // 6 and 7: sugar and corn powder into the bowl, 8: stirred
        for (int i = 0; i < 2; i++) {
            run(1.2f);
            drag(728, 345, 224, 332);
            run(5.4f);
        }
        run(1.2f);
        stir(741, 334, 661);
        assertEquals(Arrays.asList("gamePause(0,1)", "showAds"), last(2));
        run(1.3f);
        // 9: the second bottle of the palette, 10: its colour poured into the bowl, 11: stirred
        ScrollPane pane = (ScrollPane) h.find(ItemBar.class).getChildren().get(1);
        pane.validate();
        h.tap(((Table) pane.getActor()).getChildren().get(1));
        assertEquals(1, h.game.getUserData("colorid"));
        run(1.2f);
        drag(749, 372, 224, 332);
        run(7.4f);
        stir(741, 334, 661);
        run(2.5f);
        h.tap(876, 533);
        // 12: the dough rolled (1321 strokes), 13: three cuts, one click at each stop of the cutter
        run(1.2f);
        stir(480, 320, 1321);
        run(1.3f);
        for (float[] p : new float[][] {{365, 369}, {590, 394}, {487, 235}}) {
            run(1.2f);
            h.tap(p[0], p[1]);
            run(.6f);
        }
        run(4f);
        assertEquals(Arrays.asList("gamePause(0,1)", "showAds"), last(2));
        h.tap(876, 533);
        // 14: the three pieces from the tray onto the backs (the step the untyped Array stopped),
        // 15: the fronts onto them, then next
        for (int step = 14; step <= 15; step++) {
            run(step == 14 ? 2.8f : 1.2f);
            for (int i = 0; i < 3; i++) {
                drag(602 + 100 * i, 441, 247 * (i + 1), 228);
                run(.5f);
            }
            run(1.3f);
        }
        run(1.3f);
        h.tap(876, 533);
        assertEquals(StageShowTimeOreo.class, h.stage().getClass());
        assertEquals(true, h.game.getUserData("isOreoModel"));
        assertEquals(Arrays.asList("initAd", "showAds", "changeBannerPosition(true)", "hideAds", "showAds",
                "gamePause(0,3)", "showAds", "gamePause(0,1)", "showAds", "gamePause(0,1)", "showAds"), h.calls);
    }

    @Test
    public void oreoShowTimeOpensItsFourPlayModesInTheChosenColour() {
        h.game.setUserData("isOreoModel", true);
        h.game.setUserData("colorid", 2);
        h.game.setStage(StageShowTimeOreo.class);
        String[] icons = {R.images.play_1_icon, R.images.play_2_icon, R.images.play_3_icon, R.images.play_4_icon};
        Class<?>[] modes = {StageShowTimeStechOreo.class, StageShowTimeStechOreo2.class,
                StageShowTimePockingOreo.class, StageShowTimeRacketOreo.class};
        for (int i = 0; i < 4; i++) {
            h.tap(h.find(icons[i]));
            assertEquals(modes[i], h.stage().getClass());
            assertNull(h.find(R.images.next_button));
            if (i == 0) {
                // the lid pulled up stretches the filling of colour 3 between the halves
                Actor filling = h.find("images/color-3-layer.png");
                float before = filling.getScaleY();
                press(h.find(R.images.oreo_top), 0, 100);
                assertEquals(before + 100 / 331f, filling.getScaleY(), .01f);
                h.up(0, 0);
            } else if (i == 1) {
                // the left half pulled left stretches the strand of colour 3
                Actor strand = h.find("images/color-3-stech-1.png");
                float before = strand.getScaleX();
                press(h.find(R.images.rect5050), -100, 0);
                assertEquals(before + 100 / 672f * 2.1f, strand.getScaleX(), .01f);
                h.up(0, 0);
            } else if (i == 2) {
                // a tap makes a hole where it lands, in the dough of colour 3
                ActorWaterme dough = h.find(ActorWaterme.class);
                h.tap(400, 300);
                Group holes = GameHarness.field(dough, "group");
                assertEquals(400, dough.getX() + holes.getChildren().get(0).getX(1), 1);
                h.frame(.1f);
                assertTrue(h.drawn("images/color-3-poking.png") && h.drawn("images/color-3-poking-hole.png"));
            } else {
                // the sieve of colour 3 dragged over the base shows its trail, stretched by its height
                Actor trail = h.find(SkewActor.class), base = h.find(R.images.oreo_base);
                press(h.find("images/racket-color-3-1.png"), 0, 0);
                h.move(480, 300);
                h.frame(.1f);
                assertTrue(h.drawn("images/racket-color-3.png"));
                assertEquals((300 - base.getY(1)) / base.getHeight(), trail.getScaleY(), .01f);
                h.up(480, 300);
                assertFalse(trail.isVisible());
            }
            run(1.3f);
            h.tap(h.find(R.images.next_button));
            assertEquals(StageGameOver.class, h.stage().getClass());
            for (String back : new String[] {R.images.menu_button, R.images.home_button}) {
                h.game.setStage(StageShowTimeOreo.class);
                h.tap(h.find(icons[i]));
                h.tap(h.find(back));
                assertEquals(back.equals(R.images.menu_button) ? StageShowTimeOreo.class : StageHead.class,
                        h.stage().getClass());
            }
            h.game.setStage(StageShowTimeOreo.class);
        }
    }

    /** Presses at the actor's centre and moves the finger by (dx, dy), without releasing. */
    private void press(Actor a, float dx, float dy) {
        Vector2 c = GameHarness.centre(a);
        h.down(c.x, c.y);
        h.move(c.x + dx, c.y + dy);
        assertTrue(GameHarness.shows(h.find(R.images.next_button)));
    }

    /** Frames of .1 s; a sequence starts its next action a frame later, so the time is stretched by half. */
    private void run(float seconds) {
        for (float t = 0; t < seconds * 1.5f; t += .1f) h.frame(.1f);
    }

    private List<String> last(int n) {
        return h.calls.subList(h.calls.size() - n, h.calls.size());
    }

    /** Press, move in eight strokes with a frame each, release. */
    private void drag(float x0, float y0, float x1, float y1) {
        h.down(x0, y0);
        for (int s = 1; s <= 8; s++) {
            h.move(x0 + (x1 - x0) * s / 8, y0 + (y1 - y0) * s / 8);
            h.frame(GameHarness.FRAME);
        }
        h.up(x1, y1);
    }

    /** Press, then n short strokes back and forth, release. */
    private void stir(float x, float y, int n) {
        h.down(x, y);
        for (int i = 0; i < n; i++) h.move(x + i % 2 * 20, y + i % 2 * 20);
        h.up(x, y);
    }

    private static void assertCentre(Actor a, float x, float y) {
        Vector2 c = GameHarness.centre(a);
        assertEquals(x, c.x, 1);
        assertEquals(y, c.y, 1);
    }
}
