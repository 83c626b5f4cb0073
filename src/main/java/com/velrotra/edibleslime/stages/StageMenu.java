/*
 * Lets the player choose one of two slime recipes. Each choice is a sheared, clickable slime
 * figure with a swinging, pulsing caption above it, and clicking a figure clears saved user data
 * before the matching game stage starts. Balloons frame the scene as on the title screen, and
 * show() hides ads.
 */
package com.velrotra.edibleslime.stages;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.velrotra.edibleslime.Game;
import com.velrotra.edibleslime.R;
import com.velrotra.edibleslime.actors.SkewActor;

import var3d.net.center.VGame;
import var3d.net.center.VStage;

import static com.badlogic.gdx.scenes.scene2d.actions.Actions.*;

public class StageMenu extends VStage {

    public StageMenu(VGame game) {
        super(game, true);
    }


    @Override
    public void init() {
        setBackground(R.imagebig.bg_7013);

        // Unlike the title screen, this swing goes to -5, then +5, then rests at 0, taking 1.2 s
        // per cycle.
        game.getImage(R.images.ballon).setOrigin(Align.bottom).setPosition(-20, 180).show().addAction(forever(sequence(
                rotateTo(-5, 0.3f), rotateTo(5, 0.6f), rotateTo(0, 0.3f))));

        game.getImage(R.images.ballon).setOrigin(Align.bottom).setPosition(740, 180).show().addAction(forever(sequence(
                rotateTo(-5, 0.3f), rotateTo(5, 0.6f), rotateTo(0, 0.3f))));

        // The left choice is centred at x 230; its caption below uses the same x, so the two line
        // up.
        final SkewActor actor = game.getUI(SkewActor.class, R.images.nutella_slime).
                setPosition(230, 170, Align.center).
                addClicAction().
                show();
        actor.addShearActions();

        Image img_text = game.getImage(R.images.nutella_text).touchOff().setOrigin(Align.center).setPosition(230, getHeight(), Align.top).show();
        img_text.addAction(forever(sequence(
                rotateTo(5, 0.3f), rotateTo(-5, 0.6f), rotateTo(0, 0.3f))));

        // This scale loop runs at the same time as the rotation loop above because each forever
        // action is added on its own.
        img_text.addAction(forever(sequence(
                scaleTo(1f, 1f, 0.6f), scaleTo(0.9f, 0.9f, 0.6f))));
        actor.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                Game.playClickSound();
                // User data is cleared before the stage changes, so the chosen game starts from an
                // empty state.
                game.clearUserData();
                game.setStage(StageGameNutella.class);
            }
        });


        ////////////// oreo cake ///////////////////////////////////////
        final SkewActor actor_oreo = game.getUI(SkewActor.class, R.images.oreo_slime).
                setPosition(740, 170, Align.center).
                addClicAction().
                show();
        actor_oreo.addShearActions();

        Image img_oreo_text = game.getImage(R.images.oreo_text).touchOff().
                setOrigin(Align.center).setPosition(740, getHeight(), Align.top).
                show();
        img_oreo_text.addAction(forever(sequence(
                rotateTo(5, 0.3f), rotateTo(-5, 0.6f), rotateTo(0, 0.3f))));
        img_oreo_text.addAction(forever(sequence(
                scaleTo(1f, 1f, 0.6f), scaleTo(0.9f, 0.9f, 0.6f))));
        actor_oreo.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                Game.playClickSound();
                game.clearUserData();
                game.setStage(StageGameOreo.class);
            }
        });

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
        // This stage only hides ads; stages shown after it make their own ad calls.
        game.var3dListener.hideAds();
    }
}
