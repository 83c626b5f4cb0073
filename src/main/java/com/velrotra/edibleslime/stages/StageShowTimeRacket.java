/*
 * A racket screen on bg_3: the player drags a sieve image over a racket button, which stretches
 * and shears a SkewActor drawn inside the racket while a looping slime sound plays. touchDown
 * starts the sound, shows that layer and slides in the next button on the first touch of a visit.
 * touchDragged moves the sieve under the finger and reshapes or hides the layer depending on
 * overlap. touchUp stops the sound, returns the sieve to rest and hides the layer.
 */
package com.velrotra.edibleslime.stages;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.CheckBox;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.velrotra.edibleslime.Game;
import com.velrotra.edibleslime.R;
import com.velrotra.edibleslime.actors.SkewActor;

import var3d.net.center.VGame;
import var3d.net.center.VStage;

public class StageShowTimeRacket extends VStage {

    private Image img_menu;
    private Image img_home;
    private Image img_next;
    private CheckBox che_sound;
    private Image img_sieve;
    private Button btn_waterme;
    private SkewActor skewActor;

    public StageShowTimeRacket(VGame game) {
        super(game, true);
    }

    @Override
    public void init() {
        setBackground(R.imagebig.bg_3);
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
        che_sound = game.getCheckBox(R.images.sound_off, R.images.sound_on).setPosition(img_menu.getRight() + 5, getHeight() - 10, Align.topLeft).addClicAction().show();
        che_sound.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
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
        img_home = game.getImage(R.images.home_button).addClicAction().setPosition(che_sound.getRight() + 5, che_sound.getTop(), Align.topLeft).show();
        img_home.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                game.setStage(StageHead.class);
            }
        });

        // The racket sits at the stage's horizontal middle and 40% of its height. Transform mode
        // lets the button's own scale and rotation apply to the skew layer drawn as its child.
        btn_waterme = game.getButton(R.images.racket_1).setPosition(getRateX(0.5F), getRateY(0.4F), Align.center).setOrigin(Align.center).show();
        btn_waterme.setTransform(true);
        // The skew layer lives inside the racket, rotated -15 degrees about its bottom-right
        // corner, and stays hidden until a touch.
        skewActor = game.getUI(SkewActor.class, R.images.racket_2_1).setOrigin(Align.bottomRight).setRotation(-15).setPosition(50, 88).setVisible(false).show(btn_waterme);
        // Rest position: bottom center at the stage's horizontal middle, on the racket's top edge;
        // touchUp puts the sieve back here.
        img_sieve = game.getImage(R.images.racket_color_1_1).setOrigin(Align.center).setPosition(getWidth() / 2, btn_waterme.getTop(), Align.bottom).show();
        img_sieve.addListener(new InputListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {

                // Loops until touchUp stops it.
                game.playSoundLoop(R.music.aac_Slime);

                // Re-anchors the layer's bottom center to the racket's center, replacing the (50,
                // 88) set in init().
                skewActor.setPosition(btn_waterme.getWidth() / 2, btn_waterme.getHeight() / 2, Align.bottom);
                skewActor.setVisible(true);

                if (!img_next.isVisible()) {
                    img_next.setVisible(true);
                    Game.fromRightInStageAnimation(img_next, new Vector2(876, 533));
                }
                // Returning true makes this listener receive the drag and up events of this touch.
                return true;
            }

            @Override
            public void touchDragged(InputEvent event, float x, float y, int pointer) {

                // The sieve's bottom center sits 100 px below the finger.
                img_sieve.setPosition(event.getStageX(), event.getStageY() - 100, Align.bottom);

                if (img_sieve.getRight() > btn_waterme.getX() && img_sieve.getX() < btn_waterme.getRight()) {
                    // Tests the sieve's bottom, which sits 100 px under the finger, so this passes
                    // when the finger is between the racket's bottom and 100 px above its top.
                    if (img_sieve.getY() > btn_waterme.getY() - 100 && img_sieve.getY() < btn_waterme.getTop()) {
                        skewActor.setVisible(true);

                        // Sieve bottom + 100 is the finger's y, so the stretch is the finger's
                        // height above the racket center divided by the racket height. With height
                        // 200 and center at 300, a finger at 400 gives 0.5, and a finger below the
                        // center gives a negative scale.
                        float scaleY = ((img_sieve.getY() + 100) - btn_waterme.getY(Align.center)) / btn_waterme.getHeight();
                        skewActor.setScaleY(scaleY);

                        // Shear follows the sieve's horizontal offset from the racket center,
                        // shifted by -0.15. With width 200, a sieve 100 px right of center gives
                        // 100 * 0.7 / 200 - 0.15 = 0.2, and a centered sieve gives -0.15.
                        float shearX = ((img_sieve.getX(Align.center) - btn_waterme.getX(Align.center)) * 0.7F) / btn_waterme.getWidth() - 0.15F;
                        skewActor.setShear(shearX, 0);

                        img_sieve.setVisible(true);
                        // random(200) returns 0 to 200 inclusive, so each drag event inside the
                        // zone has a 1 in 201 chance of a splash.
                        if (MathUtils.random(200) == 0) {
                            // The splash lands at a random point within the racket's bounds.
                            playJuice(btn_waterme.getX() + MathUtils.random(btn_waterme.getWidth()), btn_waterme.getY() + MathUtils.random(btn_waterme.getHeight()));
                        }
                    } else {
                        skewActor.setVisible(false);
                    }
                } else {

                    skewActor.setVisible(false);

                }
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {

                game.stopSound(R.music.aac_Slime);

                // Returning the sieve to rest and hiding the layer means the next touch starts
                // from the same state.
                img_sieve.setPosition(getWidth() / 2, btn_waterme.getTop(), Align.bottom);

                skewActor.setVisible(false);
            }
        });

    }

    /**
     * Spawns a splash at (x, y) that starts transparent at scale 0. Over 0.5 s it grows to full
     * size and spins one turn while fading in, then it fades out over 0.5 s and removes itself, so
     * splashes do not pile up.
     */
    private void playJuice(float x, float y) {
        Image image = game.getImage(R.images.splash_1).touchOff().setPosition(x, y, Align.center).setOrigin(Align.center).setAlpha(0).setScale(0).show();
        image.addAction(Actions.sequence(Actions.scaleTo(1, 1, 0.5F)));
        image.addAction(Actions.sequence(Actions.rotateTo(360, 0.5F)));
        image.addAction(Actions.sequence(Actions.alpha(1, 0.5F), Actions.alpha(0, 0.5F), Actions.removeActor()));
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
    }

    @Override
    public void start() {

    }
}
