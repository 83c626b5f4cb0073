/*
 * Opens each of the Nutella show-time menu's four play modes and plays it until its next button
 * shows. Each mode is then left by the menu and home buttons, reopened directly with setStage and
 * played again, and its first next button is tapped to reach game over. The hand and pocking modes
 * collect their ActorWaterme slimes in a set. At the end each slime's mask shader and frame buffer
 * must be registered with libGDX, and must no longer be registered once the game is disposed.
 */
package com.velrotra.edibleslime;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.glutils.GLFrameBuffer;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.velrotra.edibleslime.actors.ActorWaterme;
import com.velrotra.edibleslime.actors.SkewActor;
import com.velrotra.edibleslime.stages.StageGameOver;
import com.velrotra.edibleslime.stages.StageHead;
import com.velrotra.edibleslime.stages.StageShowTimeHand;
import com.velrotra.edibleslime.stages.StageShowTimeNutella;
import com.velrotra.edibleslime.stages.StageShowTimePocking;
import com.velrotra.edibleslime.stages.StageShowTimeRacket;
import com.velrotra.edibleslime.stages.StageShowTimeStech;

import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.ObjectMap;

import org.junit.Test;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import var3d.net.center.VStage;

/** The Nutella show-time menu and its four play modes. */
public class ShowTimeNutellaTest {
    private final GameHarness h = new GameHarness();
    /**
     * A set, because the second play of a mode can meet the same slime again and it should be
     * counted once.
     */
    private final Set<ActorWaterme> slimes = new HashSet<>();

    @Test
    public void eachPlayModeReactsAndLeadsOnOrBack() {
        // Matches what a finished Nutella run leaves in the game's user data.
        h.game.setUserData("isOreoModel", false);
        String[] icons = {R.images.hand_icon, R.images.pocking_icon, R.images.racket_icon, R.images.stech_icon};
        Class<?>[] modes = {StageShowTimeHand.class, StageShowTimePocking.class, StageShowTimeRacket.class,
                StageShowTimeStech.class};
        for (int i = 0; i < 4; i++) {
            h.game.setStage(StageShowTimeNutella.class);
            h.tap(h.find(icons[i]));
            VStage mode = h.stage();
            assertEquals(modes[i], mode.getClass());
            assertNull(h.find(R.images.next_button));
            play(i);
            // Kept from the first play and tapped after the mode is reopened. This only works if
            // the game reuses one stage instance, with its actors, per class.
            Actor next = h.find(R.images.next_button);
            h.tap(h.find(R.images.menu_button));
            assertEquals(StageShowTimeNutella.class, h.stage().getClass());
            h.tap(h.find(icons[i]));
            h.tap(h.find(R.images.home_button));
            assertEquals(StageHead.class, h.stage().getClass());
            // Reopens the mode straight from the head, bypassing the menu.
            h.game.setStage(mode.getClass());
            play(i); // next slides in again
            // Gives the next button time to finish sliding in before it is tapped.
            h.step(1.2f);
            h.tap(next);
            assertEquals(StageGameOver.class, h.stage().getClass());
        }
        // ending the game releases each slime's mask shader and frame buffer
        for (ActorWaterme slime : slimes) assertEquals(2, managed(slime));
        h.game.dispose();
        for (ActorWaterme slime : slimes) assertEquals(0, managed(slime));
    }

    private void play(int mode) {
        if (mode < 2) {
            // hand and pocking: a tap makes a hole there (the hand follows it)
            ActorWaterme slime = h.find(ActorWaterme.class);
            slimes.add(slime);
            h.tap(400, 300);
            h.tap(500, 350);
            Group holes = GameHarness.field(slime, "group");
            assertEquals(2, holes.getChildren().size);
            // The second tap's hole is centred where it landed, to within 0.01.
            assertTrue(GameHarness.centre(holes.getChildren().get(1)).epsilonEquals(500, 350, 0.01f));
            if (mode == 0) {
                Actor hand = h.find(R.images.hand_7483);
                // The hand's corner sits 45 left of and 60 below the tap, at (455, 290).
                assertTrue(new Vector2(hand.getX(), hand.getY()).epsilonEquals(500 - 45, 350 - 60, 0.01f));
            }
        } else if (mode == 2) {
            // racket: the sieve held over the racket shears the overlay, by its height; letting go puts it back
            Actor sieve = h.find(R.images.racket_color_1_1), racket = h.find(R.images.racket_1);
            Vector2 rest = GameHarness.centre(sieve), c = GameHarness.centre(racket);
            SkewActor overlay = (SkewActor) h.findAll(R.images.racket_2_1).get(0);
            h.down(rest.x, rest.y);
            // The finger goes 130 above the racket's centre, so the overlay's y-scale should be
            // 130 divided by the racket's height.
            h.move(c.x, c.y + 100 + 30);
            assertTrue(GameHarness.shows(overlay));
            assertEquals(130 / racket.getHeight(), overlay.getScaleY(), 1e-4);
            // Moving one racket width to the right takes the sieve off the racket, which hides the
            // overlay.
            h.move(c.x + racket.getWidth(), c.y + 100 + 30);
            assertFalse(GameHarness.shows(overlay));
            h.up(c.x, c.y);
            assertEquals(rest, GameHarness.centre(sieve));
        } else {
            // stretch: dragging on each half pulls its half of the slime out from the middle, to 0.3 at least
            Actor left = h.find(R.images.stech_left), right = h.find(R.images.stech_right);
            h.down(240, 320);
            h.move(120, 320);
            h.up(120, 320);
            h.down(720, 320);
            h.move(900, 320);
            // The right half is pulled out to 900 and then pushed back past its start to 490. Its
            // scale stops at the 0.3 floor instead of shrinking further.
            h.move(490, 320);
            h.up(490, 320);
            // The left half, pulled 120 pixels out, ends at 0.75.
            assertEquals(0.75f, left.getScaleX(), 1e-4);
            assertEquals(0.3f, right.getScaleX(), 1e-4);
        }
        // In every mode, playing must leave the next button showing.
        assertTrue(GameHarness.shows(h.findAll(R.images.next_button).get(0)));
    }

    /** How many of the slime's shader and frame buffer libGDX still keeps as live for this app. */
    private static int managed(ActorWaterme slime) {
        // Reads libGDX's private static registries of managed shaders and frame buffers, kept per
        // Application, by reflection.
        ObjectMap<Application, Array<Object>> shaders = GameHarness.field(ShaderProgram.class, "shaders");
        Map<Application, Array<Object>> buffers = GameHarness.field(GLFrameBuffer.class, "buffers");
        // contains with identity true compares references, so each of the slime's own two objects
        // adds 1 while it is still registered.
        return (shaders.get(Gdx.app).contains(GameHarness.field(slime, "shader"), true) ? 1 : 0)
                + (buffers.get(Gdx.app).contains(GameHarness.field(slime, "frameBuffer"), true) ? 1 : 0);
    }
}
