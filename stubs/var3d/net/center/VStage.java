package var3d.net.center;

// Stand-in for the var3d framework's stage (outside code that no registry serves): a libGDX Stage
// at the game's size with background layers drawn behind the root, and the hooks the game overrides.

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.viewport.StretchViewport;

public abstract class VStage extends Stage {
    protected VGame game;
    /** Background layers: not children of the root, so a root clear keeps them. */
    public Array<Actor> bgList = new Array<>();

    public VStage(VGame game, boolean flag) {
        super(new StretchViewport(game.width, game.height), game.batch);
        this.game = game;
        getViewport().update(Gdx.graphics.getWidth(), Gdx.graphics.getHeight(), true);
    }

    /** Adds a background layer, centred on the stage. */
    public void setBackground(String path) {
        Image bg = new Image(game.getTextureRegion(path));
        bg.setPosition(getWidth() / 2, getHeight() / 2, Align.center);
        bg.setTouchable(Touchable.disabled);
        bgList.add(bg);
    }

    /** The actor of the builder being chained (the one made last). */
    public Actor self() {
        return game.self;
    }

    public float getRateX(float rate) {
        return getWidth() * rate;
    }

    public float getRateY(float rate) {
        return getHeight() * rate;
    }

    @Override
    public void draw() {
        getViewport().apply();
        if (bgList.size > 0) {
            getCamera().update();
            Batch batch = getBatch();
            batch.setProjectionMatrix(getCamera().combined);
            batch.begin();
            for (Actor bg : bgList) bg.draw(batch, 1);
            batch.end();
        }
        super.draw();
    }

    @Override
    public boolean keyDown(int keyCode) {
        if (keyCode == Input.Keys.BACK || keyCode == Input.Keys.ESCAPE) {
            back();
            return true;
        }
        return super.keyDown(keyCode);
    }

    public abstract void init();

    public abstract void show();

    public abstract void back();

    public abstract void pause();

    public abstract void resume();

    public abstract void start();

    public abstract void reStart();

    public abstract void changing(float v1, float v2);
}
