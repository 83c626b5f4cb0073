/*
 * Runs a touch scene where each tap presses into a slime surface and moves a hand cursor to that
 * spot. init() builds the top-left menu, sound and home controls, the ActorWaterme surface and the
 * rotated hand button, plus a next button parked past the right edge. The first tap of a visit
 * makes next visible and slides it in; show() hides it again, clears the surface's holes and syncs
 * the sound box with the music flag. dispose() also releases the surface.
 */
package com.velrotra.edibleslime.stages;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.CheckBox;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.velrotra.edibleslime.Game;
import com.velrotra.edibleslime.R;
import com.velrotra.edibleslime.actors.ActorWaterme;

import var3d.net.center.VGame;
import var3d.net.center.VStage;

import static com.badlogic.gdx.scenes.scene2d.actions.Actions.*;

public class StageShowTimeHand extends VStage {
    private Image img_next;
    private Image img_menu;
    private CheckBox che_sound;

    private Button btn_hand;

    private ActorWaterme actorWaterme;
    private Image img_home;

    public StageShowTimeHand(VGame game) {
        super(game, true);
    }

    @Override
    public void init() {
        setBackground(R.imagebig.bg_3);

        // Left-aligned at the stage width, so the button starts just past the right edge and stays
        // hidden until the first tap.
        img_next = game.getImage(R.images.next_button).setVisible(false).setPosition(getWidth(), getHeight() / 2f, Align.left).setRate(0.8f).addClicAction().show();
        img_next.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                game.setStage(StageGameOver.class);
            }
        });


        img_menu = game.getImage(R.images.menu_button).setRate(0.64f).addClicAction().
                setPosition(10, getHeight() - 10, Align.topLeft).
                show();

        img_menu.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                game.setStage(StageShowTimeNutella.class);
                game.playSound(R.music.click_7);
            }
        });
        // Placed 5 to the right of the menu button, and the home button is placed 5 to the right
        // of this box, so they sit in a row.
        che_sound = game.getCheckBox(R.images.sound_off, R.images.sound_on).
                setPosition(img_menu.getRight() + 5, getHeight() - 10, Align.topLeft).addClicAction().show();
        che_sound.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // One box drives both flags, so sound and music are always switched on or off
                // together from here.
                game.setIsSound(che_sound.isChecked());
                game.setIsMusic(che_sound.isChecked());
                if (game.isMusic()){
                    game.playMusic(R.music.bgm_menu);
                }else{
                    game.stopMusic();
                }
            }
        });

        img_home = game.getImage(R.images.home_button).addClicAction().
                setPosition(che_sound.getRight() + 5, che_sound.getTop(), Align.topLeft).
                show();
        img_home.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                game.setStage(StageHead.class);
            }
        });

        // The hand image and two marshmallow images, with an empty string as the last argument,
        // are all handed to ActorWaterme.
        actorWaterme = game.getUI(ActorWaterme.class,R.images.hand_neutla,R.images.marshmallow_a6,R.images.marshmallow_a6,"").
                setPosition(getRateX(0.5f), getRateY(0.5f), Align.center).
                setOrigin(Align.center).
                show();

        // This listener uses btn_hand, which is assigned further down; that works because taps can
        // only arrive after init() has returned.
        actorWaterme.addListener(new ClickListener(){
            @Override
            public void clicked(InputEvent event, float x, float y) {
                game.playSound(R.music.squeez);
                actorWaterme.addAction(sequence(
                        scaleTo(1.1f, 1.1f, 0.2f, Interpolation.bounceOut),
                        scaleTo(1f,  1f,  0.1f)
                ));
                // Stage coordinates of the tap go to addHole with 180; show() later removes all
                // holes with clearHoles().
                actorWaterme.addHole(event.getStageX(), event.getStageY(), 180);
                // The hand is offset by (-45, -60) from the tap so its image lands on the touched
                // point.
                btn_hand.setPosition(event.getStageX()-45, event.getStageY() - 60);
                // Only the first tap after show() starts the slide-in to (876, 533); later taps
                // find the button already visible and skip it.
                if (!img_next.isVisible()){
                    img_next.setVisible(true);
                    Game.fromRightInStageAnimation(img_next, new Vector2(876,533));
                }
            }
        });

        // The hand is turned 180 degrees and touchOff keeps it from blocking taps meant for the
        // surface beneath it.
        btn_hand = game.getButton(R.images.hand_7483).setRate(0.55f).setOrigin(Align.center).setRotation(180f).touchOff().setPosition(getWidth() / 2f, getHeight() / 2f, Align.center).show();
        // A libGDX group draws its children with rotation and scale only when transform is on, so
        // without this the 180-degree turn would not be drawn.
        btn_hand.setTransform(true);
        // The second hand image is added to btn_hand as a child, so it moves and rotates with the
        // button.
        game.getImage(R.images.hand_7493).setRate(0.75f).setOrigin(Align.center).setPosition(-3, -self().getHeight() + 40, Align.bottom).touchOff().show(btn_hand);
    }

    @Override
    public void reStart() {

    }

    @Override
    public void back() {

    }

    @Override
    public void changing(float offsetX, float offsetY) {

    }

    @Override
    public void pause() {

    }

    @Override
    public void resume() {

    }

    @Override
    public void start() {

    }

    @Override
    public void show() {
        che_sound.setChecked(game.isMusic());
        // next hides again until the first touch of this visit slides it in.
        img_next.setVisible(false);
        actorWaterme.clearHoles();
    }

    @Override
    public void dispose() {
        super.dispose();
        // The surface is disposed after the stage's own disposal.
        actorWaterme.dispose();
    }
}
