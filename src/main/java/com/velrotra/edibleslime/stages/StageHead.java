/*
 * Builds the animated title screen and hands off to the menu when play is tapped. init() places
 * every actor: two swinging balloons, a pair of sliding cookie halves with stretch layers between
 * them, a row of wobbling items, and a bouncing cookie top whose filling layer stretches with it.
 * The stretch layers are resized by repeating run actions that read the live positions of the
 * moving actors, so those actors must already exist and be animated before the runnables are
 * added. Three small corner buttons pass different arguments to game.var3dListener.showPrivacy,
 * and show() runs the ad calls.
 */
package com.velrotra.edibleslime.stages;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.velrotra.edibleslime.Game;
import com.velrotra.edibleslime.R;
import com.velrotra.edibleslime.actors.SkewActor;

import var3d.net.center.VGame;
import var3d.net.center.VStage;

import static com.badlogic.gdx.scenes.scene2d.actions.Actions.*;

public class StageHead extends VStage {
    private Image img_play;

    public StageHead(VGame game) {
        super(game, true);
    }


    @Override
    public void init() {
        setBackground(R.imagebig.bg);
        game.playMusic(R.music.bgm_menu);

        // Rotation runs around the bottom origin, so the balloon swings like a pendulum between -5
        // and +5 degrees, each half-swing taking 0.61 s.
        game.getImage(R.images.ballon).setOrigin(Align.bottom).setRotation(-5).setPosition(-20, 180).show().addAction(forever(sequence(
                rotateTo(5, 0.61f, Interpolation.pow2), rotateTo(-5, 0.61f, Interpolation.pow2))));

        game.getImage(R.images.ballon).setOrigin(Align.bottom).setPosition(740, 180).show().addAction(forever(sequence(
                rotateTo(5, 0.61f, Interpolation.pow2), rotateTo(-5, 0.61f, Interpolation.pow2))));

        // touchOff keeps the half-image from taking touches, so the button that wraps it gets
        // them.
        Image actor = game.getImage(R.images.oreo_cut_1).touchOff().getActor();
        // The button is half the image's width, so only part of the cookie half shows inside it.
        final Button btn_left = game.getButton(R.images.rect5050).
                setSize(actor.getWidth() / 2f, actor.getHeight()).
                setPosition(self().getWidth() * 2f, getRateY(0.5f), Align.right).show();
        btn_left.addActor(actor);

        // The stretch strip's x-scale grows with the half's distance from the stage centre: a gap
        // of 320 gives 320 / 672 * 2.1 = 1.0.
        float scaleLeft = (Math.abs(btn_left.getX(Align.center) - getRateX(0.5f))/672.0f)*2.1f;
        final Image img_stretch_left = game.getImage(R.images.color_2_stech_1).touchOff().
                setOrigin(Align.center).
                setPosition(btn_left.getWidth() * 2f, btn_left.getY(Align.center), Align.center).
                setScale(scaleLeft, 1f).show();
        // Brought to the front after the strip is added, so the cookie half draws over the strip.
        btn_left.toFront();


        // The image is shifted left by half a width inside its button, so the button shows the
        // other side of the cookie.
        actor = game.getImage(R.images.oreo_cut_2).setX(-self().getWidth() / 2f).touchOff().getActor();
        final Button btn_right = game.getButton(R.images.rect5050).
                setSize(actor.getWidth() / 2f, actor.getHeight()).
                setPosition(self().getWidth() * 2f, getRateY(0.5f), Align.left).show();
        btn_right.addActor(actor);

        float scaleRight = (Math.abs(btn_right.getX(Align.center) - getRateX(0.5f))/672.0f)*2.1f;
        final Image img_stretch_right = game.getImage(R.images.color_2_stech_2).touchOff().
                setOrigin(Align.center).
                setPosition(btn_right.getWidth() * 2f, btn_right.getY(Align.center), Align.center).
                setScale(scaleRight, 1f).show();
        btn_right.toFront();

        // The left half slides left until its left edge is at x = 0, then back until its right
        // edge is at twice its width, 0.6 s each way, forever.
        btn_left.addAction(forever(sequence(
                moveToAligned(0, btn_left.getY(Align.center), Align.left, 0.6f, Interpolation.pow2),
                moveToAligned(btn_left.getWidth() * 2, btn_left.getY(Align.center), Align.right, 0.6f, Interpolation.pow2))));

        // This loop has the same 0.6 s legs as the left one and starts in the same frame, so the
        // two halves move apart and together in step.
        btn_right.addAction(forever(sequence(
                moveToAligned(btn_right.getWidth() * 3, btn_left.getY(Align.center), Align.left, 0.6f, Interpolation.pow2),
                moveToAligned(btn_left.getWidth() * 3, btn_left.getY(Align.center), Align.right, 0.6f, Interpolation.pow2))));

        // Keep the stretch layers sized to the distance the halves have moved
        btn_left.addAction(forever(sequence(delay(0.01f), run(new Runnable() {
            @Override
            public void run() {
                // Both strips are measured from x = twice the left button's width, the point the
                // left half returns to, instead of the stage centre used for their first scale.
                float newScaleLeft = (Math.abs(btn_left.getX(Align.center) - (btn_left.getWidth()*2.0f))/672.0f)*2.1f;
                img_stretch_left.setScale(newScaleLeft, 1f);

                float newScaleRight = (Math.abs(btn_right.getX(Align.center) - (btn_left.getWidth()*2.0f))/672.0f)*2.1f;
                img_stretch_right.setScale(newScaleRight, 1f);
            }
            }))));

        // Each item tilts to -1 degree, swings to +1 and settles at 0, a 1.2 s cycle around its
        // own centre.
        game.getImage(R.images.iteam_1).touchOff().setPosition(140, 145, Align.center).setOrigin(Align.center).show().addAction(forever(sequence(
                rotateTo(-1, 0.3f), rotateTo(1, 0.6f), rotateTo(0, 0.3f)
        )));
        game.getImage(R.images.iteam_2).touchOff().setPosition(380, 145, Align.center).setOrigin(Align.center).show().addAction(forever(sequence(
                rotateTo(-1, 0.3f), rotateTo(1, 0.6f), rotateTo(0, 0.3f)
        )));
        game.getImage(R.images.iteam_4).touchOff().setPosition(650, 250, Align.center).setOrigin(Align.center).show().addAction(forever(sequence(
                rotateTo(-1, 0.3f), rotateTo(1, 0.6f), rotateTo(0, 0.3f)
        )));
        game.getImage(R.images.iteam_3).touchOff().setPosition(530, 145, Align.center).setOrigin(Align.center).show().addAction(forever(sequence(
                rotateTo(-1, 0.3f), rotateTo(1, 0.6f), rotateTo(0, 0.3f)
        )));
        game.getImage(R.images.iteam_6).touchOff().setPosition(660, 100, Align.center).setOrigin(Align.center).show().addAction(forever(sequence(
                rotateTo(-1, 0.3f), rotateTo(1, 0.6f), rotateTo(0, 0.3f)
        )));


        ///////////////// Main element ////////////////////////////////
        final Image img_bottom = game.getImage(R.images.oreo_base).setRate(0.75f).setPosition(getWidth(), 180f, Align.right).show();
        // Centred on the base, so the filling and the top start on the same point as the base.
        final Image img_color = game.getImage(R.images.color_1).setRate(0.75f).touchOff().setPosition(img_bottom.getX(Align.center), img_bottom.getY(Align.center), Align.center).show();
        final Image img_top = game.getImage(R.images.oreo_top).setRate(0.75f).setPosition(img_bottom.getX(Align.center), img_bottom.getY(Align.center), Align.center).show();

        // The top and base share a centre at this point, so the distance is 0 and the filling
        // layer starts with no height.
        final float stretchScale = (Math.abs((img_top.getY(Align.center) - img_bottom.getY(Align.center))) / 331.0f);
        // The origin is at the bottom and the layer sits 40 below the base centre, so scaling y
        // makes it grow upward only.
        final Image img_stretch = game.getImage(R.images.color_1_layer).setRate(0.75f).touchOff().setOrigin(Align.bottom).
                setPosition(img_bottom.getX(Align.center), img_bottom.getY(Align.center) - 40, Align.bottom).
                setScale(1f, stretchScale).show();

        // The top must draw over the filling layer that was added after it.
        img_top.toFront();
        // The rest height is read once before the bounce starts; reading it inside the loop would
        // give a moving value and the top would drift.
        final float y = img_top.getY(Align.center);
        // The top rises 100 in 0.3 s and falls back in 0.8 s, easing out.
        img_top.addAction(forever(sequence(
                moveToAligned(img_top.getX(Align.center), y + 100f, Align.center, 0.3f),
                moveToAligned(img_top.getX(Align.center), y, Align.center, 0.8f, Interpolation.pow2Out))));

        img_top.addAction(forever(sequence(delay(0.01f), run(new Runnable() {
            @Override
            public void run() {
                // With the top raised 100 the filling scale is 100 / 331 * 2 ≈ 0.60, and it
                // returns to 0 when the top is back at rest.
                float scale = (Math.abs((img_top.getY(Align.center) - img_bottom.getY(Align.center))) / 331.0f) * 2.0f;
                img_stretch.setScale(1f, scale);
            }
        }))));





        // Added after the scene actors, so it draws in front of them.
        game.getImage(R.images.cloud_front).touchOff().show();
        // The title hangs from the top edge at the horizontal centre; its shear actions and the
        // 0.9 to 1.0 pulse run together.
        final SkewActor actor_name = game.getUI(SkewActor.class, R.images.name).
                setPosition(getRateX(0.5f), getHeight(), Align.top).
                setOrigin(Align.center).
                show();
        actor_name.addShearActions();
        actor_name.addAction(forever(sequence(
                scaleTo(0.9f, 0.9f, 0.7f),
                scaleTo(1f, 1f, 0.7f)
        )));
        // Starts at +10 degrees so the -10/+10 swing below begins from one end.
        img_play = game.getImage(R.images.play).addClicAction().setOrigin(Align.center).setRotation(10).setPosition(getRateX(0.5f), getRateY(0.5f), Align.center).show();
        img_play.addAction(forever(sequence(
                rotateTo(-10, 0.6f, Interpolation.pow2), rotateTo(10, 0.6f, Interpolation.pow2)
        )));
        img_play.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                Game.playClickSound();
                game.setStage(StageMenu.class);
            }
        });


        // Each of these three corner buttons plays the click sound and then passes its own value
        // to showPrivacy: 0, 1 or -1.
        game.getImage("images/btn_user.png").addClicAction().setPosition(710f, 600f).show().addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                Game.playClickSound();
                game.var3dListener.showPrivacy(0);
            }
        });
        game.getImage("images/btn_privacy.png").addClicAction().setPosition(790f, 600f).show().addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                Game.playClickSound();
                game.var3dListener.showPrivacy(1);
            }
        });
        game.getImage("images/btn_feed.png").addClicAction().setPosition(870f, 600f).show().addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                Game.playClickSound();
                game.var3dListener.showPrivacy(-1);
            }
        });
    }

    @Override
    public void reStart() {

    }

    @Override
    public void back() {
        // Back is passed straight to the platform listener; this stage does no work of its own.
        game.var3dListener.esc();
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
        // The three ad calls run in this order each time the stage shows; the banner position call
        // gets true here, and other stages make their own ad calls.
        game.var3dListener.initAd();
        game.var3dListener.showAds();
        game.var3dListener.changeBannerPosition(true);
    }
}
