/*
 * Shows a hub of four play tools for the slime. init() builds the same menu, sound and home row as
 * the hand stage, then a vertical bar whose four icons each open a tool stage chosen by its index.
 * Clicks on the sound box set both the sound and music flags and start or stop the menu music;
 * show() updates the box from the music flag.
 */
package com.velrotra.edibleslime.stages;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.CheckBox;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.velrotra.edibleslime.R;

import var3d.net.center.VGame;
import var3d.net.center.VStage;

public class StageShowTimeNutella extends VStage {
    private Image img_menu;
    private CheckBox che_sound;
    private Image img_home;

    public StageShowTimeNutella(VGame game) {
        super(game, true);
    }

    @Override
    public void init() {
        setBackground(R.imagebig.bg_3);

        img_menu = game.getImage(R.images.menu_button).setRate(0.64f).addClicAction().
                setPosition(10, getHeight() - 10, Align.topLeft).
                show();

        // Here the menu button only plays the click sound.
        img_menu.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                game.playSound(R.music.click_7);
            }
        });
        che_sound = game.getCheckBox(R.images.sound_off, R.images.sound_on).
                setPosition(img_menu.getRight() + 5, getHeight() - 10, Align.topLeft).addClicAction().show();
        che_sound.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // Sound and music are set from the same checked state, then music is started or
                // stopped to match it.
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
                // Home goes straight back to the title stage.
                game.setStage(StageHead.class);
            }
        });

        // Order matters: each icon's position in this array is the index the switch below uses to
        // pick its stage.
        String []icons = {R.images.stech_icon, R.images.pocking_icon, R.images.hand_icon, R.images.racket_icon};

        // The bar is left-aligned 5 from the left edge and vertically centred; the icons are added
        // inside it.
        Button btn_group = game.getButton(R.images.bar_6).setPosition(5, getHeight() / 2f, Align.left).show();
        // The bound of 4 must equal the length of icons.
        for (int i=0;i<4;i++){
            // A final copy of i is needed so each listener keeps its own index; the loop variable
            // itself cannot be used in the inner class.
            final int index = i;
            // Icons go down from 10 below the bar's top, 100 apart: icon 0 at height - 10, icon 3
            // at height - 310.
            Image img = game.getImage(icons[i]).setRate(0.64f).addClicAction().setPosition(btn_group.getWidth() / 2f, btn_group.getHeight() - 10 - i*100f, Align.top).
                    show(btn_group);

            img.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    game.playSound(R.music.click_bright);
                    // Index 0 opens the stretch tool, 1 poking, 2 hand and 3 racket, matching the
                    // icon order.
                    switch (index) {
                        case 0:
                            game.setStage(StageShowTimeStech.class);
                            break;
                        case 1:
                            game.setStage(StageShowTimePocking.class);
                            break;
                        case 2:
                            game.setStage(StageShowTimeHand.class);
                            break;
                        case 3:
                            game.setStage(StageShowTimeRacket.class);
                            break;
                    }
                }
            });
        }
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
        // The box is set from the music flag each time the stage shows, so it reflects changes
        // made on other stages.
        che_sound.setChecked(game.isMusic());
    }
}
