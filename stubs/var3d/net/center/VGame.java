package var3d.net.center;

// Stand-in for the var3d framework's game class (outside code that no registry serves), written
// from its callers in the game: stages, assets, audio, user data and the actor builders on libGDX.

import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.CheckBox;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.ObjectMap;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

public abstract class VGame implements ApplicationListener {
    public static VGame game;
    public VListener var3dListener;

    float width, height;
    SpriteBatch batch;
    /** The actor of the builder made last: what VStage.self() answers. */
    Actor self;

    private final ObjectMap<Class<?>, VStage> stages = new ObjectMap<>();
    private VStage stage;
    private final ObjectMap<String, Texture> textures = new ObjectMap<>();
    private final ObjectMap<String, Object> userData = new ObjectMap<>();
    /** Holds the delayRun timers, so they outlive stage switches. */
    private final Actor timers = new Actor();
    private AssetManager assets;
    private Music music;
    private String musicPath;
    private boolean isMusic = true, isSound = true;
    private BitmapFont font;
    private Texture white;

    public VGame(VListener listener) {
        var3dListener = listener;
        game = this;
    }

    public void setSize(float width, float height) {
        this.width = width;
        this.height = height;
    }

    public abstract void init();

    @Override
    public void create() {
        batch = new SpriteBatch();
        assets = new AssetManager();
        Gdx.input.setCatchKey(Input.Keys.BACK, true);
        init();
    }

    @Override
    public void render() {
        Gdx.gl.glClearColor(0, 0, 0, 1);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
        float delta = Gdx.graphics.getDeltaTime();
        timers.act(delta);
        stage.act(delta);
        stage.draw();
    }

    @Override
    public void resize(int width, int height) {
        for (VStage s : stages.values()) s.getViewport().update(width, height, true);
    }

    @Override
    public void pause() {
        if (stage != null) stage.pause();
    }

    @Override
    public void resume() {
        if (stage != null) stage.resume();
    }

    @Override
    public void dispose() {
        for (VStage s : stages.values()) s.dispose();
        for (Texture t : textures.values()) t.dispose();
        if (music != null) music.dispose();
        if (font != null) font.dispose();
        if (white != null) white.dispose();
        assets.dispose();
        batch.dispose();
    }

    /** One stage per class, made on the first visit: init() runs once, show() on every visit. */
    public void setStage(Class<? extends VStage> type) {
        VStage next = stages.get(type);
        boolean fresh = next == null;
        if (fresh) {
            try {
                next = type.getConstructor(VGame.class).newInstance(this);
            } catch (ReflectiveOperationException e) {
                throw new RuntimeException(e);
            }
            stages.put(type, next);
        }
        stage = next;
        Gdx.input.setInputProcessor(next);
        if (fresh) next.init();
        next.show();
    }

    public VStage getStage() {
        return stage;
    }

    public void loadFolderExcept(Class<?> assetType, Class<?> rFolder, String... except) {
        outer:
        for (Field f : rFolder.getFields()) {
            if (!Modifier.isStatic(f.getModifiers()) || f.getType() != String.class) continue;
            String path;
            try {
                path = (String) f.get(null);
            } catch (IllegalAccessException e) {
                throw new RuntimeException(e);
            }
            for (String e : except) if (e.equals(path)) continue outer;
            assets.load(path, assetType);
        }
        assets.finishLoading();
    }

    public TextureRegion getTextureRegion(String path) {
        Texture texture = textures.get(path);
        if (texture == null) {
            texture = new Texture(Gdx.files.internal(path));
            texture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
            textures.put(path, texture);
        }
        return new TextureRegion(texture);
    }

    /** Frames "a_.png", count 3 -> a_0.png, a_1.png, a_2.png. */
    public TextureRegion[] getTextureRegions(String pattern, int count) {
        int dot = pattern.lastIndexOf('.');
        TextureRegion[] regions = new TextureRegion[count];
        for (int i = 0; i < count; i++) {
            regions[i] = getTextureRegion(pattern.substring(0, dot) + i + pattern.substring(dot));
        }
        return regions;
    }

    public Drawable getDrawable(String path) {
        return new TextureRegionDrawable(getTextureRegion(path));
    }

    public Pixmap getPixmap(String path) {
        return new Pixmap(Gdx.files.internal(path));
    }

    private Sound sound(String path) {
        if (!assets.isLoaded(path, Sound.class)) {
            assets.load(path, Sound.class);
            assets.finishLoadingAsset(path);
        }
        return assets.get(path, Sound.class);
    }

    public void playSound(String path) {
        if (isSound) sound(path).play();
    }

    public void playSoundLoop(String path) {
        if (isSound) sound(path).loop();
    }

    public void stopSound(String path) {
        sound(path).stop();
    }

    /** Loops the track if music is on; the track already playing is kept. */
    public void playMusic(String path) {
        if (!isMusic) return;
        if (music != null && path.equals(musicPath)) {
            if (!music.isPlaying()) music.play();
            return;
        }
        if (music != null) music.dispose();
        music = Gdx.audio.newMusic(Gdx.files.internal(path));
        musicPath = path;
        music.setLooping(true);
        music.play();
    }

    public void stopMusic() {
        if (music != null) music.stop();
    }

    public boolean isMusic() {
        return isMusic;
    }

    public void setIsMusic(boolean isMusic) {
        this.isMusic = isMusic;
    }

    public void setIsSound(boolean isSound) {
        this.isSound = isSound;
    }

    public Object getUserData(String key) {
        return userData.get(key);
    }

    public void setUserData(String key, Object value) {
        userData.put(key, value);
    }

    public void clearUserData() {
        userData.clear();
    }

    /** Whether the two actors' rectangles (in stage coordinates, rotation ignored) intersect. */
    public boolean isOverlaps(Actor a, Actor b) {
        return bounds(a).overlaps(bounds(b));
    }

    private static Rectangle bounds(Actor actor) {
        Vector2 p0 = actor.localToStageCoordinates(new Vector2(0, 0));
        Vector2 p1 = actor.localToStageCoordinates(new Vector2(actor.getWidth(), actor.getHeight()));
        return new Rectangle(Math.min(p0.x, p1.x), Math.min(p0.y, p1.y),
                Math.abs(p1.x - p0.x), Math.abs(p1.y - p0.y));
    }

    /** Runs r once on the render thread after the given seconds, whatever stage is shown. */
    public void delayRun(float seconds, Runnable r) {
        timers.addAction(Actions.delay(seconds, Actions.run(r)));
    }

    private <T extends Actor> UI<T> ui(T actor) {
        self = actor;
        return new UI<>(actor);
    }

    public UI<Image> getImage(String path) {
        return ui(new Image(getTextureRegion(path)));
    }

    /** A blank image: draws nothing, still takes touches. */
    public UI<Image> getImage(float width, float height) {
        Image image = new Image();
        image.setSize(width, height);
        return ui(image);
    }

    public UI<Button> getButton(String path) {
        Button.ButtonStyle style = new Button.ButtonStyle();
        style.up = getDrawable(path);
        return ui(new Button(style));
    }

    public UI<Button> getButton() {
        return ui(new Button(new Button.ButtonStyle()));
    }

    public UI<CheckBox> getCheckBox(String offImage, String onImage) {
        if (font == null) font = new BitmapFont();
        CheckBox box = new CheckBox("", new CheckBox.CheckBoxStyle(getDrawable(offImage),
                getDrawable(onImage), font, Color.WHITE));
        box.setSize(box.getPrefWidth(), box.getPrefHeight());
        return ui(box);
    }

    public UI<Group> getGroup(float width, float height) {
        Group group = new Group();
        group.setSize(width, height);
        return ui(group);
    }

    public UI<ScrollPane> getScrollPane(Actor widget, Color background) {
        if (white == null) {
            Pixmap pixmap = new Pixmap(1, 1, Pixmap.Format.RGBA8888);
            pixmap.setColor(Color.WHITE);
            pixmap.fill();
            white = new Texture(pixmap);
            pixmap.dispose();
        }
        ScrollPane.ScrollPaneStyle style = new ScrollPane.ScrollPaneStyle();
        style.background = new TextureRegionDrawable(white).tint(background);
        return ui(new ScrollPane(widget, style));
    }

    public UI<VProgressBar> getProgressBar(String bgImage, String fillImage) {
        return ui(new VProgressBar(getTextureRegion(bgImage), getTextureRegion(fillImage)));
    }

    public <T extends Actor> UI<T> getUI(T actor) {
        return ui(actor);
    }

    /** Builds the actor with the public constructor whose parameters take the given arguments. */
    @SuppressWarnings("unchecked")
    public <T extends Actor> UI<T> getUI(Class<T> type, Object... args) {
        for (Constructor<?> c : type.getConstructors()) {
            Class<?>[] params = c.getParameterTypes();
            if (params.length != args.length) continue;
            boolean fits = true;
            for (int i = 0; i < params.length; i++) fits &= params[i].isInstance(args[i]);
            if (!fits) continue;
            try {
                return ui((T) c.newInstance(args));
            } catch (ReflectiveOperationException e) {
                throw new RuntimeException(e);
            }
        }
        throw new IllegalArgumentException("No constructor of " + type.getName() + " takes these arguments");
    }
}
