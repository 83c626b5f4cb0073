/*
 * Lets the player pull the top of a cookie upward off its base while a filling layer, anchored at
 * the base center, stretches to fill the gap. Dragging moves the top half and rescales the
 * filling; release bounces the top back onto the base over 0.2 s, and a repeating action keeps the
 * filling matched to the top until the next grab. show reloads the color and filling art for the
 * "colorid" user data and hides the next button, which the first touch of a visit slides in. The
 * top-left buttons change stage or toggle sound and music together.
 */
package com.velrotra.edibleslime.stages;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.CheckBox;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.velrotra.edibleslime.Game;
import com.velrotra.edibleslime.R;

import var3d.net.center.VGame;
import var3d.net.center.VStage;

public class StageShowTimeStechOreo extends VStage {
	private Image img_menu, img_bottom, img_top, img_home, img_color, img_stretch;
	private CheckBox che_sound;
	private Image img_next;
	/**
	 * Index set from the "colorid" user data in show; id 0 loads "images/color-1.png" and
	 * "images/color-1-layer.png".
	 */
	private int id = 0;

	public StageShowTimeStechOreo(VGame _game) {
		super(_game, true);
	}

	@Override
	public void init() {
		setBackground(R.imagebig.bg_5);
		img_bottom = game.getImage(R.images.oreo_base).setPosition(getRateX(0.5f), getRateY(0.35f), Align.center)
				.show();

		img_color = game.getImage(R.images.color_1).touchOff()
				.setPosition(img_bottom.getX(Align.center), img_bottom.getY(Align.center), Align.center).show();
		// The top half starts centered on the base center, so the gap, and the filling scale
		// computed from it, begins at 0.
		img_top = game.getImage(R.images.oreo_top)
				.setPosition(getRateX(0.5f), img_bottom.getY(Align.center), Align.center).show();
		// the filling is stretched by the gap between the top and bottom halves
		float scale = (Math.abs(img_top.getY(Align.center) - img_bottom.getY(Align.center)) / 331);

		// Bottom origin and bottom alignment at the base center make the y scale grow the filling
		// upward only, e.g. a gap of 331 gives scale 1 and a gap of 165.5 gives 0.5.
		img_stretch = game.getImage(R.images.color_1_layer).touchOff().setOrigin(Align.bottom)
				.setPosition(getRateX(0.5f), img_bottom.getY(Align.center), Align.bottom).setScale(1f, scale).show();

		// img_stretch was shown after img_top, so without this the filling would be drawn over the
		// top half.
		img_top.toFront();
		img_top.addListener(new InputListener() {
			private float startY;

			@Override
			public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
				// Because img_top moves with the finger, later local y values stay relative to
				// this grab point. Moving by y - startY keeps the same spot under the finger.
				startY = y;
				// A bounce still running from the last release would pull the top half back down.
				img_top.clearActions();
				if (!img_next.isVisible()) {
					img_next.setVisible(true);
					Game.fromRightInStageAnimation(img_next, new Vector2(876, 533));
				}
				return true;
			}

			@Override
			public void touchDragged(InputEvent event, float x, float y, int pointer) {
				img_top.moveBy(0, y - startY);
				// Stops the top from sinking below the base center; at that limit the gap is 0 and
				// so is the filling scale.
				if (img_top.getY(Align.center) < img_bottom.getY(Align.center)) {
					img_top.setY(img_bottom.getY(Align.center), Align.center);
				}
				float scale = Math.abs(img_top.getY(Align.center) - img_bottom.getY(Align.center)) / 331;
				img_stretch.setScale(1f, scale);

			}

			@Override
			public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
				img_top.clearActions();
				// Bounce interpolation moves the top's center back to the stage's horizontal
				// center at the height of the base center.
				img_top.addAction(Actions.sequence(
						Actions.moveToAligned(getWidth() / 2, img_bottom.getY(Align.center), Align.center, 0.2f, Interpolation.bounce)));

				// Re-reads the gap every 0.01 s so the filling follows the 0.2 s bounce. It keeps
				// running until the next grab clears it.
				img_top.addAction(Actions.forever(Actions.sequence(Actions.delay(0.01f), Actions.run(new Runnable() {

					@Override
					public void run() {
						float scale = Math.abs(img_top.getY(Align.center) - img_bottom.getY(Align.center)) / 331;
						img_stretch.setScale(1f, scale);
					}
				}))));
				
				// Plays on every release, after both actions are queued.
				game.playSound(R.music.SLIME2);

			}
		});

		img_menu = game.getImage(R.images.menu_button).setRate(0.64f).addClicAction()
				.setPosition(10, getHeight() - 10, Align.topLeft).show();
		img_menu.addListener(new ClickListener() {

			@Override
			public void clicked(InputEvent event, float x, float y) {
				game.setStage(StageShowTimeOreo.class);
				game.playSound(R.music.click_7);

			}

		});
		che_sound = game.getCheckBox(R.images.sound_off, R.images.sound_on)
				.setPosition(img_menu.getRight() + 5, getHeight() - 10, Align.topLeft).addClicAction().show();
		che_sound.addListener(new ClickListener() {

			@Override
			public void clicked(InputEvent event, float x, float y) {
				// Both flags follow the one checkbox, and the menu music is started or stopped to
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

		// Created after the top-half listener, which only reads it on touch after init returns; it
		// starts past the right edge.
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
		// The user data is cast to Integer, so "colorid" must hold an Integer before this stage is
		// shown.
		id = (Integer) game.getUserData("colorid");
		img_color.setDrawable(game.getDrawable("images/color-" + (id + 1) + ".png"));

		img_stretch.setDrawable(game.getDrawable("images/color-" + (id + 1) + "-layer.png"));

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
