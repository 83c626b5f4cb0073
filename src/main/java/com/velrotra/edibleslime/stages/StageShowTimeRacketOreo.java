/*
 * Lets the player drag a racket image across a base button: while the racket sits over the base, a
 * skewed trail actor drawn inside the base is stretched and sheared to follow it, and colored
 * splashes pop up now and then. init builds every widget once, and show runs on each visit to
 * reload the base, trail and racket art for the "colorid" user data and to hide the next button
 * again. The first touch of a visit slides next in, and releasing sends the racket back above the
 * base and hides the trail. The top-left buttons change stage or toggle sound and music together.
 */
package com.velrotra.edibleslime.stages;

import com.badlogic.gdx.graphics.Color;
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

public class StageShowTimeRacketOreo extends VStage {
	private Button btn_oreo_base;
	private Image img_menu, img_sieve, img_home, img_base;
	private CheckBox che_sound;
	private Image img_next;
	private SkewActor skewActor;
	/**
	 * Splash tints indexed by id, so id picks one of these five colors.
	 */
	private Color[] colors = { Color.valueOf("059cd4"), Color.valueOf("e2d206"), Color.valueOf("d10405"),
			Color.valueOf("05d935"), Color.valueOf("e2067c") };
	/**
	 * Color index read from the "colorid" user data in show; it selects both the splash tint and
	 * the image paths, e.g. id 0 loads "images/color-1.png".
	 */
	private int id;

	public StageShowTimeRacketOreo(VGame _game) {
		super(_game, true);

	}

	@Override
	public void init() {
		setBackground(R.imagebig.bg_5);
		// Starts left-aligned at the right edge of the stage, so it sits off screen until the
		// first touch slides it in.
		img_next = game.getImage(R.images.next_button).setVisible(false)
				.setPosition(getWidth(), getHeight() / 2f, Align.left).setRate(0.8f).addClicAction().show();
		img_next.addListener(new ClickListener() {

			@Override
			public void clicked(InputEvent event, float x, float y) {
				game.setStage(StageGameOver.class);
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
				// One checkbox drives both flags, and the menu music is started or stopped right
				// away to match the new state.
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

		btn_oreo_base = game.getButton(R.images.oreo_base)
				.setPosition(getRateX(0.5f), getRateY(0.4f), Align.center).setOrigin(Align.center).show();
		// scene2d groups only apply their own transform to their children when this is on, and the
		// base image and trail are children of this button.
		btn_oreo_base.setTransform(true);

		// Coordinates are local to btn_oreo_base because the image is shown inside the button, so
		// this centers the colored base on it.
		img_base = game.getImage(R.images.color_2).setPosition(btn_oreo_base.getWidth() / 2,
				btn_oreo_base.getHeight() / 2, Align.center).show(btn_oreo_base);

		// Also a child of the base; it stays hidden until a touch, and touchDown moves its bottom
		// center to the base center before showing it.
		skewActor = game.getUI(SkewActor.class, R.images.racket_color_2)
				.setOrigin(Align.bottomRight).setRotation(-15).setPosition(50, 88).setVisible(false).show(btn_oreo_base);

		img_sieve = game.getImage(R.images.racket_color_1_1).setOrigin(Align.center)
				.setPosition(getWidth() / 2, btn_oreo_base.getTop(), Align.bottom).show();
		img_sieve.addListener(new InputListener() {

			@Override
			public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
				// The looping sound runs for the whole touch and is stopped in touchUp.
				game.playSoundLoop(R.music.aac_Slime);
				skewActor.setPosition(btn_oreo_base.getWidth() / 2, btn_oreo_base.getHeight() / 2, Align.bottom);
				skewActor.setVisible(true);
				// The visibility check keeps later touches from replaying the slide-in toward
				// (876, 533).
				if (!img_next.isVisible()) {
					img_next.setVisible(true);
					Game.fromRightInStageAnimation(img_next, new Vector2(876, 533));
				}
				return true;
			}

			@Override
			public void touchDragged(InputEvent event, float x, float y, int pointer) {
				// The racket bottom is kept 100 units below the finger, so the overlap test below
				// passes while the finger is between the base bottom and 100 units above its top,
				// with the racket overlapping the base horizontally.
				img_sieve.setPosition(event.getStageX(), event.getStageY() - 100, Align.bottom);
				// stretch and skew the racket trail while the sieve is over the base
				if (img_sieve.getRight() > btn_oreo_base.getX() && img_sieve.getX() < btn_oreo_base.getRight()
						&& img_sieve.getY() > btn_oreo_base.getY() - 100
						&& img_sieve.getY() < btn_oreo_base.getTop()) {
					skewActor.setVisible(true);
					// Scale grows with height above the base center, e.g. base y 100 and height
					// 200 (center 200) with racket y 250 give (250 + 100 - 200) / 200 = 0.75.
					skewActor.setScaleY((img_sieve.getY() + 100 - btn_oreo_base.getY(Align.center))
							/ btn_oreo_base.getHeight());
					// The horizontal offset from the base center sets the lean: a centered racket
					// gives -0.15, and with base width 200 a racket 100 to the right gives 100 *
					// 0.7 / 200 - 0.15 = 0.2.
					skewActor.setShear(
							(img_sieve.getX(Align.center) - btn_oreo_base.getX(Align.center)) * 0.7f
									/ btn_oreo_base.getWidth() - 0.15f,
							0);

					img_sieve.setVisible(true);

					// random(200) returns 0 to 200 inclusive, so each drag event over the base has
					// about a 1 in 201 chance of a splash at a random point on the base.
					if (MathUtils.random(200) == 0) {
						playJuice(btn_oreo_base.getX() + MathUtils.random(btn_oreo_base.getWidth()),
								btn_oreo_base.getY() + MathUtils.random(btn_oreo_base.getHeight()));
					}

				} else {
					skewActor.setVisible(false);
				}
			}

			@Override
			public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
				game.stopSound(R.music.aac_Slime);
				// Returns the racket to its start above the base, and the trail is hidden so
				// nothing of it stays drawn.
				img_sieve.setPosition(getWidth() / 2, btn_oreo_base.getTop(), Align.bottom);
				skewActor.setVisible(false);
			}

		});
	}

	/**
	 * Each splash starts invisible at scale 0, and its three actions run side by side: it grows
	 * and spins a full turn over 0.5 s while fading in, then fades out over the next 0.5 s and is
	 * removed, so it lives one second.
	 */
	private void playJuice(float x, float y) {
		Image img_splash = game.getImage(R.images.splash).setColor(colors[id]).touchOff().setPosition(x, y, Align.center)
				.setOrigin(Align.center).setAlpha(0f).setScale(0f).show();
		img_splash.addAction(Actions.sequence(Actions.scaleTo(1, 1, 0.5f)));
		img_splash.addAction(Actions.sequence(Actions.rotateTo(360f, 0.5f)));
		img_splash.addAction(Actions.sequence(Actions.alpha(1f, 0.5f), Actions.alpha(0f, 0.5f), Actions.removeActor()));
	}

	@Override
	public void show() {
		che_sound.setChecked(game.isMusic());
		// next hides again until the first touch of this visit slides it in.
		img_next.setVisible(false);
		id = (Integer) game.getUserData("colorid");
		img_base.setDrawable(game.getDrawable("images/color-" + (id + 1) + ".png"));

		// The trail actor takes a texture region in its tex field rather than a drawable, e.g. id
		// 2 gives "images/racket-color-3.png".
		skewActor.tex = game.getTextureRegion("images/racket-color-" + (id + 1) + ".png");

		img_sieve.setDrawable(game.getDrawable("images/racket-color-" + (id + 1) + "-1.png"));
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
