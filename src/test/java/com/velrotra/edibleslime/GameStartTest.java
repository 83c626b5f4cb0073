/*
 * Drives the game through a GameHarness, with frames, taps, key presses and a record of platform
 * and audio calls, to check that play opens on the head stage with its art on screen. It also
 * checks where the head's buttons and keys lead, that the menu's sound setting holds across
 * visits, and that stages are built once but shown anew each visit. JUnit makes a fresh instance,
 * and so a fresh harness, for each test. The call log therefore starts with what showing the head
 * requested, and tests clear it before acting.
 */
package com.velrotra.edibleslime;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Input;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.CheckBox;
import com.velrotra.edibleslime.stages.StageGameNutella;
import com.velrotra.edibleslime.stages.StageGameOreo;
import com.velrotra.edibleslime.stages.StageHead;
import com.velrotra.edibleslime.stages.StageMenu;

import org.junit.Test;

import java.util.Arrays;

import var3d.net.center.VStage;

/** The game starts on StageHead and its head and menu stages do their jobs. */
public class GameStartTest {
    private final GameHarness h = new GameHarness();

    @Test
    public void startsOnStageHeadWithEveryElementOnScreen() {
        // A zero-length frame draws the actors where they were placed, before any action has moved
        // them.
        h.frame(0); // drawn as init() placed it
        assertTrue(h.stage() instanceof StageHead);
        assertTrue(h.drawn(R.imagebig.bg));
        assertEquals(2, h.findAll(R.images.ballon).size());
        String[] shown = {R.images.ballon, R.images.cloud_front, R.images.play, R.images.name, R.images.oreo_cut_1, R.images.oreo_cut_2,
                R.images.oreo_base, R.images.oreo_top, R.images.iteam_1, R.images.iteam_6,
                "images/btn_user.png", "images/btn_privacy.png", "images/btn_feed.png"};
        for (String path : shown) {
            Actor actor = h.find(path);
            Vector2 c = GameHarness.centre(actor);
            // Each asset must be drawn and have its centre strictly inside the 960 by 640 area.
            // The message names the asset and its centre when this fails.
            assertTrue(path + " at " + c, h.drawn(path) && c.x > 0 && c.x < 960 && c.y > 0 && c.y < 640);
        }
    }

    @Test
    public void headShowAsksForAdsAndTheBanner() {
        // Nothing is cleared here, so the log holds exactly the requests made while the head first
        // showed, in order.
        assertEquals(Arrays.asList("initAd", "showAds", "changeBannerPosition(true)"), h.calls);
    }

    @Test
    public void playOpensTheMenuWhichHidesAds() {
        h.calls.clear();
        h.tap(h.find(R.images.play));
        assertTrue(h.stage() instanceof StageMenu);
        assertEquals(Arrays.asList("hideAds"), h.calls);
    }

    @Test
    public void topButtonsAskForPrivacyUserAndFeedback() {
        h.calls.clear();
        h.tap(h.find("images/btn_user.png"));
        h.tap(h.find("images/btn_privacy.png"));
        h.tap(h.find("images/btn_feed.png"));
        // The taps run in the order user, privacy, feed, so the log pairs them with the arguments
        // 0, 1 and -1.
        assertEquals(Arrays.asList("showPrivacy(0)", "showPrivacy(1)", "showPrivacy(-1)"), h.calls);
    }

    @Test
    public void backOrEscapeOnHeadAsksToExit() {
        h.calls.clear();
        h.key(Input.Keys.BACK);
        h.key(Input.Keys.ESCAPE);
        assertEquals(Arrays.asList("esc", "esc"), h.calls);
    }

    @Test
    public void soundCheckboxSwitchesSoundAndMusic() {
        h.tap(h.find(R.images.play));
        h.tap(h.find(R.images.nutella_slime));
        // On this stage a checked box means sound on.
        CheckBox sound = (CheckBox) h.find(R.images.sound_off);
        assertTrue(sound.isChecked());
        h.audio.clear();
        h.tap(sound);
        assertFalse(sound.isChecked());
        // Unchecking records only the menu music stopping.
        assertEquals(Arrays.asList("music stop music/bgm_menu.mp3"), h.audio);
        h.tap(h.find(R.images.home_button));
        h.tap(h.find("images/btn_user.png"));
        // With sound off, the head's button records nothing, so the log keeps its one entry.
        assertEquals(1, h.audio.size()); // the click sound stays silent

        h.tap(h.find(R.images.play));
        h.tap(h.find(R.images.nutella_slime));
        // The same CheckBox found on the first visit is checked again here, so the stage keeps its
        // actors and shows the stored setting.
        assertFalse(sound.isChecked()); // each visit shows the setting
        h.tap(sound);
        assertEquals("music play music/bgm_menu.mp3", h.audio.get(1));
        h.tap(h.find(R.images.home_button));
        h.tap(h.find("images/btn_user.png"));
        // Sound back on: the button's click, a numbered click file, is recorded third.
        assertTrue(h.audio.get(2).matches("play music/click_\\d+\\.mp3"));
    }

    @Test
    public void stageIsBuiltOnceAndShownOnEveryVisit() {
        VStage head = h.stage();
        h.tap(h.find(R.images.play));
        h.tap(h.find(R.images.nutella_slime));
        h.tap(h.find(R.images.home_button));
        assertSame(head, h.stage());
        // One background and two balloons after a return show that init did not run again.
        assertEquals(1, head.bgList.size);
        assertEquals(2, h.findAll(R.images.ballon).size());
        // The second "initAd" shows that showing the head, unlike building it, repeats on each
        // visit.
        assertEquals(2, h.calls.stream().filter("initAd"::equals).count());
    }

    @Test
    public void backgroundSetOnlyInInitSurvivesTheRootClear() {
        h.tap(h.find(R.images.play));
        h.tap(h.find(R.images.oreo_slime));
        // The short step lets the Oreo stage's show clear its root. The background must still be
        // drawn after that.
        h.step(0.1f);
        assertTrue(h.stage() instanceof StageGameOreo);
        assertTrue(h.drawn(R.imagebig.bg_6));
    }
}
