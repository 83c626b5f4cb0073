/*
 * A poking screen on the bg_3 background: each tap on the central ActorWaterme plays a slime
 * sound, gives it a short scale bounce and adds a hole at the tapped point. The first tap of a
 * visit also slides in a next button that leads to StageGameOver. show() hides that button and
 * clears the holes, so every visit starts blank. The menu button returns to StageShowTimeNutella,
 * and dispose() releases the actor after the stage.
 */
package com.velrotra.edibleslime.stages;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.CheckBox;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.velrotra.edibleslime.Game;
import com.velrotra.edibleslime.R;
import com.velrotra.edibleslime.actors.ActorWaterme;

import var3d.net.center.VGame;
import var3d.net.center.VStage;

public class StageShowTimePocking extends VStage {

    private Image img_menu;
    private Image img_home;
    private Image img_next;
    private CheckBox che_sound;
    /**
     * Created once in init() and reused: show() clears its holes and dispose() releases it.
     */
    private ActorWaterme actorWaterme;

    public StageShowTimePocking(VGame game) {
        super(game, true);
    }

    @Override
    public void init() {
        setBackground(R.imagebig.bg_3);
        // Anchored by its left edge at x = getWidth(), the button waits hidden just past the right
        // edge of the stage until the first tap.
        img_next = game.getImage(R.images.next_button).setVisible(false).setPosition(getWidth(), getHeight() / 2, Align.left).setRate(0.8F).addClicAction().show();
        img_next.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                game.setStage(StageGameOver.class);
            }
        });
        // 主菜单按钮
        img_menu = game.getImage(R.images.menu_button).setRate(0.64F).addClicAction().setPosition(10, getHeight() - 10, Align.topLeft).show();
        img_menu.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                game.setStage(StageShowTimeNutella.class);
                game.playSound(R.music.click_7);

            }
        });
        // 音效开关
        che_sound = game.getCheckBox(R.images.sound_off, R.images.sound_on).setPosition(img_menu.getRight()+5, getHeight() - 10, Align.topLeft).addClicAction().show();
        che_sound.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // Checked turns both sound and music on, unchecked turns both off; music playback
                // then follows the flag.
                game.setIsSound(che_sound.isChecked());
                game.setIsMusic(che_sound.isChecked());
                if (game.isMusic()) {
                    game.playMusic(R.music.bgm_menu);
                } else {
                    game.stopMusic();
                }
            }
        });
        // 返回主页
        img_home = game.getImage(R.images.home_button).addClicAction().setPosition(che_sound.getRight()+5, che_sound.getTop(), Align.topLeft).show();
        img_home.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                game.setStage(StageHead.class);

            }
        });
        // Centered on the stage with its origin at its center, so the scale bounce below grows
        // evenly around the middle.
        actorWaterme = game.getUI(ActorWaterme.class, R.images.holeeat, R.images.marshmallow_a6, R.images.marshmallow_a6, "").setPosition(getRateX(0.5F), getRateY(0.5F), Align.center).setOrigin(Align.center).show();
        actorWaterme.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                game.playSound(R.music.SLIME2);

                // A 0.3 s pulse: up to 1.1 with a bounce over 0.2 s, then back to 1.0 over 0.1 s.
                actorWaterme.addAction(Actions.sequence(Actions.scaleTo(1.1F, 1.1F, 0.2F, Interpolation.bounceOut), Actions.scaleTo(1.0F, 1.0F, 0.1F)));

                // Uses the event's stage coordinates, not the local x and y the listener receives.
                actorWaterme.addHole(event.getStageX(), event.getStageY(), 0);

                // The visibility check limits the slide-in to the first tap of a visit; later taps
                // leave the button in place.
                if (!img_next.isVisible()) {
                    img_next.setVisible(true);
                    // The button slides to the fixed stage point (876, 533).
                    Game.fromRightInStageAnimation(img_next, new Vector2(876, 533));
                }
            }
        });

    }

    @Override
    public void back() {

    }

    @Override
    public void changing(float v, float v1) {

    }

    @Override
    public void pause() {

    }

    @Override
    public void reStart() {

    }

    @Override
    public void resume() {

    }


    @Override
    public void show() {
        che_sound.setChecked(game.isMusic());
        // next hides again until the first touch of this visit slides it in.
        img_next.setVisible(false);
        // Without this, holes from the previous visit would stay on the reused actor.
        actorWaterme.clearHoles();
    }

    @Override
    public void start() {

    }

    @Override
    public void dispose() {
        super.dispose();
        // Runs after the stage's own dispose, so the actor is released last.
        actorWaterme.dispose();
    }
}
