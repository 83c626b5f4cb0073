/*
 * Shows an image pulled apart from the middle of the screen in two halves: each half of the stage
 * is covered by a transparent touch area, and dragging inside it scales the matching stretch image
 * horizontally away from the center. The first touch on either side slides the next button in, and
 * show hides it again on every visit. The stretch scales are kept after release, since touchUp
 * does nothing. The top-left buttons change stage or toggle sound and music together.
 */
package com.velrotra.edibleslime.stages;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.ui.CheckBox;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.velrotra.edibleslime.Game;
import com.velrotra.edibleslime.R;

import var3d.net.center.VGame;
import var3d.net.center.VStage;

public class StageShowTimeStech extends VStage {
	private Image img_menu, img_home;
	private CheckBox che_sound;
	private Image img_next;
	private Image img_left, img_stretch_left, img_right, img_stretch_right;

	public StageShowTimeStech(VGame _game) {
		super(_game, true);
	}

	@Override
	public void init() {
		setBackground(R.imagebig.bg_3);

		// Invisible left-half image used only to receive touches; its right edge lies on the
		// vertical center line.
		img_left = game.getImage(getWidth() / 2, getHeight()).setAlpha(0f)
				.setPosition(getWidth() / 2, getHeight() / 2, Align.right).show();
		// The right-side origin makes the scale pull the image leftward from the center line.
		img_stretch_left = game.getImage(R.images.stech_left).touchOff()
				.setPosition(getRateX(0.5f), getRateY(0.5f), Align.right).setOrigin(Align.right).show();

		img_left.addListener(new InputListener() {

			@Override
			public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
				// The right side makes the same check, so whichever side is touched first plays
				// the slide-in toward (876, 533), once per visit.
				if (!img_next.isVisible()) {
					img_next.setVisible(true);
					Game.fromRightInStageAnimation(img_next, new Vector2(876, 533));
				}
				return true;
			}

			@Override
			public void touchDragged(InputEvent event, float x, float y, int pointer) {
				// x is local to img_left, so dragging toward the outer edge grows the image: with
				// width 400, x 100 gives 1 - 100/400 = 0.75, and x below 0 after leaving the area
				// gives more than 1.
				img_stretch_left.setScaleX(1 - x / img_left.getWidth());
				// The lower bound 0.3 keeps the image from collapsing near the center, e.g. x 350
				// gives 0.125, which is raised to 0.3.
				if (img_stretch_left.getScaleX() < 0.3f)
					img_stretch_left.setScaleX(0.3f);

			}

			@Override
			public void touchUp(InputEvent event, float x, float y, int pointer, int button) {

			}

		});

		img_right = game.getImage(getWidth() / 2, getHeight()).setAlpha(0f)
				.setPosition(getWidth() / 2, getHeight() / 2, Align.left).show();
		img_stretch_right = game.getImage(R.images.stech_right).touchOff()
				.setPosition(getRateX(0.5f), getRateY(0.5f), Align.left).setOrigin(Align.left).show();
		img_right.addListener(new InputListener() {

			@Override
			public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
				if (!img_next.isVisible()) {
					img_next.setVisible(true);
					Game.fromRightInStageAnimation(img_next, new Vector2(876, 533));
				}
				return true;
			}

			@Override
			public void touchDragged(InputEvent event, float x, float y, int pointer) {
				// Mirror of the left side: width 400 and x 300 give 0.75, while x 40 gives 0.1 and
				// is raised to 0.3.
				img_stretch_right.setScaleX(x / img_right.getWidth());
				if (img_stretch_right.getScaleX() < 0.3f)
					img_stretch_right.setScaleX(0.3f);
			}

			@Override
			public void touchUp(InputEvent event, float x, float y, int pointer, int button) {

			}

		});

		img_menu = game.getImage(R.images.menu_button).setRate(0.64f).addClicAction()
				.setPosition(10, getHeight() - 10, Align.topLeft).show();
		img_menu.addListener(new ClickListener() {

			@Override
			public void clicked(InputEvent event, float x, float y) {
				game.setStage(StageShowTimeNutella.class);
				game.playSound(R.music.click_7);

			}

		});
		che_sound = game.getCheckBox(R.images.sound_off, R.images.sound_on)
				.setPosition(img_menu.getRight() + 5, getHeight() - 10, Align.topLeft).addClicAction().show();
		che_sound.addListener(new ClickListener() {

			@Override
			public void clicked(InputEvent event, float x, float y) {
				// One checkbox sets both sound and music, then starts or stops the menu music to
				// match.
				game.setIsSound(che_sound.isChecked());
				game.setIsMusic(che_sound.isChecked());

				if (game.isMusic())
					game.playMusic(R.music.bgm_menu);
				else {
					game.stopMusic();
				}
			}

		});

		img_home = game.getImage(R.images.home_button).addClicAction()
				.setPosition(che_sound.getRight() + 5, che_sound.getTop(), Align.topLeft).show();
		img_home.addListener(new ClickListener() {

			@Override
			public void clicked(InputEvent event, float x, float y) {
				game.setStage(StageHead.class);
			}

		});

		// Created last, yet the touch listeners above can use it because they only run after init
		// returns; it starts off screen past the right edge.
		img_next = game.getImage(R.images.next_button).setVisible(false)
				.setPosition(getWidth(), getHeight() / 2f, Align.left).setRate(0.8f).addClicAction().show();
		img_next.addListener(new ClickListener() {

			@Override
			public void clicked(InputEvent event, float x, float y) {
				game.setStage(StageGameOver.class);
			}
		});

	}

	@Override
	public void show() {
		che_sound.setChecked(game.isMusic());
		// next hides again until the first touch of this visit slides it in.
		img_next.setVisible(false);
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
	public void reStart() {

	}

	@Override
	public void back() {

	}

	@Override
	public void changing(float percent1, float percent2) {

	}

}
