/*
 * Shows two halves of an oreo that the player drags apart sideways, with a stretched filling image
 * between each half and the screen's center line. Each half sits in a button placed against the
 * center line. Dragging moves the button only along x, clamps it to its own side, and rescales its
 * stretch image by the button's distance from center. The first touch reveals a next button with a
 * slide-in animation. show() hides that button again, syncs the sound checkbox with the music
 * setting, and picks stretch images from the "colorid" user data. The menu, home and next buttons
 * each switch to another stage.
 */
package com.velrotra.edibleslime.stages;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.CheckBox;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.velrotra.edibleslime.Game;
import com.velrotra.edibleslime.R;

import var3d.net.center.VGame;
import var3d.net.center.VStage;

public class StageShowTimeStechOreo2 extends VStage {

	private Button img_left;
	private Button img_right;
	private Image img_next;
	private Image img_stretch_left;
	private Image img_stretch_right;
	private CheckBox che_sound;
	private Image img_menu, img_home;
	private int id;

	public StageShowTimeStechOreo2(VGame games) {
		super(games, true);
	}

	@Override
	public void init() {
		setBackground(R.imagebig.bg_6894);
		Image oreo1 = game.getImage(R.images.oreo_cut_1).touchOff().getActor();
		// The button is half the image's width and its right edge sits on the center line, so the
		// left half of the cookie shows.
		img_left = game.getButton(R.images.rect5050)
				.setSize(oreo1.getWidth() / 2, oreo1.getHeight())
				.setPosition(getRateX(0.5f), getRateY(0.5f), Align.right).show();
		img_left.addActor(oreo1);
		// Scale is the distance from the button center to the screen center, divided by 672, times
		// 2.1. Example: a 400-wide image gives a 200-wide button whose center is 100 left of
		// center, so 100 / 672 * 2.1 ≈ 0.3125.
		float rate = Math.abs(img_left.getX(Align.center) - getRateX(0.5f))
				/ 672 * 2.1f;
		// The origin is centered so the x scale stretches the filling equally to both sides of the
		// center line.
		img_stretch_left = game.getImage(R.images.color_2_stech_1).touchOff()
				.setOrigin(Align.center)
				.setPosition(getRateX(0.5f), img_left.getY(Align.center),
						Align.center).setScale(rate, 1).show();
		// Brought to front so the cookie half is drawn over the filling.
		img_left.toFront();
		img_left.addListener(new InputListener() {
			private float startX;

			@Override
			public void touchDragged(InputEvent event, float x, float y,
					int pointer) {
				// x is in the button's own coordinates, so x - startX is the drag since the last
				// event even though the button has moved.
				img_left.moveBy((x - startX), 0);
				// Keeps the left half between the screen's left edge and the center line.
				if (img_left.getRight() > getRateX(0.5f)) {
					img_left.setX(getRateX(0.5f), Align.right);
				} else if (img_left.getX() < 0) {
					img_left.setX(0);
				}
				float rate2 = Math.abs(img_left.getX(Align.center)
						- getRateX(0.5f)) / 672 * 2.1f;
				img_stretch_left.setScale(rate2, 1);

			}

			@Override
			public void touchUp(InputEvent event, float x, float y, int pointer,
					int button) {
			}

			@Override
			public boolean touchDown(InputEvent event, float x, float y,
					int pointer, int button) {
				startX = x;
				// Only the first touch of a visit starts the slide-in, because later touches find
				// the button already visible.
				if (!img_next.isVisible()) {
					img_next.setVisible(true);
					Game.fromRightInStageAnimation(img_next,
							new Vector2(876, 533));
				}
				return true;
			}
		});

		Image oreo2 = game.getImage(R.images.oreo_cut_2)
				.setX(-self().getWidth() / 2).touchOff().getActor();

		img_right = game.getButton(R.images.rect5050)
				.setSize(oreo2.getWidth() / 2, oreo2.getHeight())
				.setPosition(getRateX(0.5f), getRateY(0.5f), Align.left).show();
		img_right.addActor(oreo2);
		rate = Math.abs(img_right.getX(Align.center) - getRateX(0.5f)) / 672
				* 2.1f;
		img_stretch_right = game.getImage(R.images.color_2_stech_2).touchOff()
				.setOrigin(Align.center)
				.setPosition(getRateX(0.5f), img_right.getY(Align.center),
						Align.center).setScale(rate, 1).show();
		img_right.toFront();
		img_right.addListener(new InputListener() {
			private float startX;

			@Override
			public void touchDragged(InputEvent event, float x, float y,
					int pointer) {
				img_right.moveBy((x - startX), 0);
				// Mirrors the left clamp: the right half stays between the center line and the
				// screen's right edge.
				if (img_right.getX() < getRateX(0.5f)) {
					img_right.setX(getRateX(0.5f));
				} else if (img_right.getRight() > getWidth()) {
					img_right.setX(getWidth(), Align.right);
				}
				float rate2 = Math.abs(img_right.getX(Align.center)
						- getRateX(0.5f)) / 672 * 2.1f;
				img_stretch_right.setScale(rate2, 1);
			}

			@Override
			public void touchUp(InputEvent event, float x, float y, int pointer,
					int button) {
			}

			@Override
			public boolean touchDown(InputEvent event, float x, float y,
					int pointer, int button) {
				startX = x;
				if (!img_next.isVisible()) {
					img_next.setVisible(true);
					Game.fromRightInStageAnimation(img_next,
							new Vector2(876, 533));
				}
				return true;
			}
		});

		img_menu = game.getImage(R.images.menu_button).setRate(0.64f)
				.addClicAction().setPosition(10, getHeight() - 10, Align.topLeft)
				.show();
		img_menu.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				game.setStage(StageShowTimeOreo.class);
				game.playSound(R.music.click_7);
			}
		});

		che_sound = game.getCheckBox(R.images.sound_off, R.images.sound_on)
				.setPosition(img_menu.getRight() + 5, getHeight() - 10,
						Align.topLeft).addClicAction().show();
		che_sound.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				// Both the sound and music flags follow the checkbox, so one toggle turns all
				// audio on or off.
				game.setIsSound(che_sound.isChecked());
				game.setIsMusic(che_sound.isChecked());
				if (game.isMusic()) {
					game.playMusic(R.music.bgm_menu);
				} else {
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
		
		// The button starts hidden, with its left edge at the screen's right edge, so it sits
		// off-screen until the touch animation moves it in.
		img_next = game.getImage(R.images.next_button).setVisible(false)
				.setPosition(getWidth(), getHeight() / 2, Align.left)
				.setRate(0.8f).addClicAction().show();
		img_next.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				game.setStage(StageGameOver.class);
			}
		});
	}

	@Override
	public void show() {
		// The checkbox reflects the music flag, matching how its click handler sets both flags
		// together.
		che_sound.setChecked(game.isMusic());
		// next hides again until the first touch of this visit slides it in.
		img_next.setVisible(false);
		id = (Integer) game.getUserData("colorid");
		// Image names are 1-based, so colorid 0 loads the color-1 stretch images.
		img_stretch_left.setDrawable(game
				.getDrawable("images/color-" + (id + 1) + "-stech-1.png"));
		img_stretch_right.setDrawable(game
				.getDrawable("images/color-" + (id + 1) + "-stech-2.png"));
	}

	@Override
	public void changing(float width, float height) {
	}

	@Override
	public void start() {

	}

	@Override
	public void back() {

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

}
