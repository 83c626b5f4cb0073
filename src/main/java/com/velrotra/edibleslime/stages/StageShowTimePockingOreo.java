/*
 * The same poking screen as the plain version, but on bg_5 with an oreo_base layer given to the
 * actor, and with a menu button that returns to StageShowTimeOreo. Each time the screen is shown,
 * it reads the "colorid" user data and swaps the actor's background and hole textures to the
 * matching color files. The poked surface therefore takes whatever color was stored before this
 * stage opened. Taps add holes and bounce the actor, and the first tap of a visit slides in the
 * next button to StageGameOver.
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

public class StageShowTimePockingOreo extends VStage {

    private Image img_menu;
    private Image img_home;
    private Image img_next;
    private CheckBox che_sound;
    private ActorWaterme actorWaterme;

    /**
     * Color index read from "colorid" in show(); index 0 maps to the color-1 files.
     */
    private int id;

    public StageShowTimePockingOreo(VGame game) {
        super(game, true);
    }

    @Override
    public void init() {
        setBackground(R.imagebig.bg_5);
        // Hidden and parked just past the right edge of the stage until the first tap.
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
                game.setStage(StageShowTimeOreo.class);
                game.playSound(R.music.click_7);

            }
        });
        // 音效开关
        che_sound = game.getCheckBox(R.images.sound_off, R.images.sound_on).setPosition(img_menu.getRight()+5, getHeight() - 10, Align.topLeft).addClicAction().show();
        che_sound.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // One box sets both sound and music, and music playback then follows it.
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
        // The color-1 textures passed here are replaced in show(), before the screen appears, by
        // those for the stored color.
        actorWaterme = game.getUI(ActorWaterme.class, R.images.color_1_poking_hole, R.images.color_1_poking, R.images.color_1_poking, R.images.oreo_base).setPosition(getRateX(0.5F), getRateY(0.5F), Align.center).setOrigin(Align.center).show();
        actorWaterme.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                game.playSound(R.music.SLIME2);

                // A 0.3 s pulse: up to 1.1 with a bounce over 0.2 s, then back to 1.0 over 0.1 s.
                actorWaterme.addAction(Actions.sequence(Actions.scaleTo(1.1F, 1.1F, 0.2F, Interpolation.bounceOut), Actions.scaleTo(1.0F, 1.0F, 0.1F)));

                // Uses the event's stage coordinates, not the listener's local x and y.
                actorWaterme.addHole(event.getStageX(), event.getStageY(), 0);

                // The slide-in plays only on the first tap of each visit.
                if (!img_next.isVisible()) {
                    img_next.setVisible(true);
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
        // Clears holes from the previous visit before the textures change.
        actorWaterme.clearHoles();

        // Requires "colorid" to hold an Integer; if the value is missing, unboxing the null into
        // int throws.
        id = (Integer) game.getUserData("colorid");
        // File names are one-based: id 2 loads images/color-3-poking.png here and
        // images/color-3-poking-hole.png below.
        actorWaterme.tex_bg = game.getTextureRegion("images/color-" + (id+1) + "-poking.png");
        actorWaterme.tex_hole = game.getTextureRegion("images/color-" + (id+1) + "-poking-hole.png");
    }

    @Override
    public void start() {

    }

    @Override
    public void dispose() {
        super.dispose();
        actorWaterme.dispose();
    }
}
