/*
 * Builds a menu screen on the bg_5 background, with menu, sound and home controls at the top left
 * and a bar of four icons at the left edge, each icon opening a different stage. The sound box
 * writes its state into both the sound and music flags and starts or stops the menu music to
 * match. show() copies the music flag back into the box. The listeners and show() use widgets made
 * in init(), so init() must run first.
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

public class StageShowTimeOreo extends VStage {

    private Image img_menu;
    private Image img_home;
    /**
     * Kept as a field because show() resets its checked state from the music flag on every visit.
     */
    private CheckBox che_sound;

    public StageShowTimeOreo(VGame game) {
        super(game, true);
    }

    @Override
    public void init() {
        setBackground(R.imagebig.bg_5);
        // 主菜单按钮
        img_menu = game.getImage(R.images.menu_button).setRate(0.64F).addClicAction().setPosition(10, getHeight() - 10, Align.topLeft).show();
        // The top controls chain left to right: the sound box starts 5 px past this image's right
        // edge and the home button 5 px past the box, so moving or resizing this image shifts
        // both.
        img_menu.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                game.playSound(R.music.click_7);
            }
        });
        // 音效开关
        che_sound = game.getCheckBox(R.images.sound_off, R.images.sound_on).setPosition(img_menu.getRight()+5, getHeight() - 10, Align.topLeft).addClicAction().show();
        che_sound.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // One box drives both flags: checked turns sound and music on, unchecked turns
                // both off.
                game.setIsSound(che_sound.isChecked());
                game.setIsMusic(che_sound.isChecked());
                // The music flag was just set from the box, so playback follows the box's new
                // state.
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
        // 游戏选项
        String[] icons = new String[]{R.images.play_1_icon, R.images.play_2_icon, R.images.play_3_icon, R.images.play_4_icon,};
        // The bar is vertically centered 5 px from the left edge; the icons are shown inside it,
        // so their positions below are in the bar's coordinates.
        Button button = game.getButton(R.images.bar_6).setPosition(5, getHeight() / 2, Align.left).show();
        for (int i = 0; i < icons.length; i++){
            // A final copy of i, so each listener keeps the index of its own icon.
            final int id = i;
            // Icons hang from the bar's top center, 10 px below its top and 100 px apart: for a
            // bar of height h, icon 0 has its top at h - 10 and icon 3 at h - 310.
            Image image = game.getImage(icons[i]).setRate(0.64F).addClicAction().setPosition(button.getWidth()/2, button.getHeight()-10-i*100, Align.top).show(button);
            image.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    game.playSound(R.music.click_bright);
                    // id runs from 0 to 3 in the order of icons. A fifth icon would need a new case;
                    // without one its click only plays the sound.
                    switch (id) {
                        case 0:
                            game.setStage(StageShowTimeStechOreo.class);
                            break;
                        case 1:
                            game.setStage(StageShowTimeStechOreo2.class);
                            break;
                        case 2:
                            game.setStage(StageShowTimePockingOreo.class);
                            break;
                        case 3:
                            game.setStage(StageShowTimeRacketOreo.class);
                            break;
                    }
                }
            });
        }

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
        // The music flag may have changed on another screen since init, so the box is resynced
        // each time this screen appears.
        che_sound.setChecked(game.isMusic());
    }

    @Override
    public void start() {

    }
}
