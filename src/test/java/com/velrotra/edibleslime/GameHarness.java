package com.velrotra.edibleslime;

import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.Audio;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.backends.headless.HeadlessApplication;
import com.badlogic.gdx.backends.headless.HeadlessApplicationConfiguration;
import com.badlogic.gdx.backends.headless.mock.graphics.MockGraphics;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.CheckBox;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.velrotra.edibleslime.actors.SkewActor;

import org.mockito.Mockito;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.nio.IntBuffer;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.function.BiFunction;

import var3d.net.center.VListener;
import var3d.net.center.VStage;

/**
 * Runs the project's Game headless (GL mocked) on the test thread. Usage:
 *   GameHarness h = new GameHarness();            // Game created, on StageHead; h.calls holds "initAd", "showPrivacy(0)", ...
 *   h.tap(h.find(R.images.play)); h.step(1);      // tap at the actor's centre through the stage, then run 1 s of frames
 *   h.drag(h.find(R.images.a), h.find(R.images.b)); h.drag(actor, x1, y1, x2, y2); h.key(Input.Keys.BACK);
 *   h.drawn(path): the last frame drew that asset; h.find(path): first visible Image/Button/CheckBox/SkewActor drawn from that asset; h.findAll(path), h.find(Class), h.stage().
 * Gdx.app.getType() is HeadlessDesktop here, so the stages' "Desktop only" branches do not run.
 */
public class GameHarness {
    public static final float FRAME = 1 / 60f;
    public final List<String> calls = new ArrayList<>();
    /** Audio asked for: "play music/click_3.mp3", "loop ...", "stop ..." (sounds), "music play ...", "music stop ...". */
    public final List<String> audio = new ArrayList<>();
    public final Game game;
    private final HeadlessApplication app;
    private float delta = FRAME;
    private int handles;
    private final Set<Integer> bound = new HashSet<>();

    public GameHarness() {
        HeadlessApplicationConfiguration config = new HeadlessApplicationConfiguration();
        config.updatesPerSecond = -1; // no loop of its own: this harness renders the frames
        app = new HeadlessApplication(new ApplicationAdapter() {}, config);
        Gdx.graphics = new MockGraphics() {
            @Override public int getWidth() { return 960; }
            @Override public int getHeight() { return 640; }
            @Override public int getBackBufferWidth() { return 960; }
            @Override public int getBackBufferHeight() { return 640; }
            @Override public float getDeltaTime() { return delta; }
        };
        Gdx.gl = Gdx.gl20 = Mockito.mock(GL20.class, Mockito.withSettings().stubOnly().defaultAnswer(inv -> {
            String m = inv.getMethod().getName();
            if (m.equals("glGetShaderiv") || m.equals("glGetProgramiv")) {
                int pname = inv.getArgument(1);
                ((IntBuffer) inv.getArgument(2)).put(0, pname == GL20.GL_COMPILE_STATUS || pname == GL20.GL_LINK_STATUS ? 1 : 0);
            }
            if (m.equals("glCheckFramebufferStatus")) return GL20.GL_FRAMEBUFFER_COMPLETE;
            if (m.startsWith("glCreate") || m.startsWith("glGen")) return ++handles; // 0 would mean failure
            if (m.equals("glBindTexture")) bound.add(inv.getArgument(1));
            return Mockito.RETURNS_DEFAULTS.answer(inv);
        }));
        Gdx.gl30 = null;
        Gdx.audio = proxy(Audio.class, (name, args) -> {
            if (!name.startsWith("new")) return null;
            String path = ((FileHandle) args[0]).path();
            boolean music = name.equals("newMusic");
            boolean[] playing = {false};
            return music ? proxy(Music.class, (m, a) -> {
                if (m.equals("play") || m.equals("stop") || m.equals("pause")) {
                    playing[0] = m.equals("play");
                    audio.add("music " + m + " " + path);
                }
                return m.equals("isPlaying") ? playing[0] : null;
            }) : proxy(Sound.class, (m, a) -> {
                if (m.equals("play") || m.equals("loop") || m.equals("stop")) audio.add(m + " " + path);
                return null;
            });
        });
        game = new Game(proxy(VListener.class, (name, args) -> {
            StringBuilder call = new StringBuilder(name);
            for (int i = 0; args != null && i < args.length; i++) call.append(i > 0 ? "," : "(").append(args[i]);
            calls.add(call.append(args != null ? ")" : "").toString());
            return null; // boolean answers: false, nothing there
        }));
        game.create();
        game.resize(960, 640);
    }

    /** An interface whose calls go to handler (method name, arguments); a null answer becomes 0/false for primitives. */
    private static <T> T proxy(Class<T> type, BiFunction<String, Object[], Object> handler) {
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (p, method, args) -> {
            if (method.getName().equals("equals")) return p == args[0];
            Object answer = handler.apply(method.getName(), args);
            Class<?> r = method.getReturnType();
            if (answer != null || !r.isPrimitive() || r == void.class) return answer;
            return r == boolean.class ? false : r == long.class ? 0L : r == float.class ? 0f : (Object) 0;
        }));
    }

    public VStage stage() {
        return game.getStage();
    }

    /** One frame of the given length: posted runnables, then the game's render (act and draw). */
    public void frame(float seconds) {
        delta = seconds;
        bound.clear();
        app.executeRunnables();
        game.render();
    }

    /** Runs frames of 1/60 s for the given time. */
    public void step(float seconds) {
        for (int i = Math.round(seconds / FRAME); i > 0; i--) frame(FRAME);
    }

    /** Whether the last frame drew a picture from this asset (its texture was bound to draw). */
    public boolean drawn(String path) {
        return bound.contains(game.getTextureRegion(path).getTexture().getTextureObjectHandle());
    }

    public void down(float x, float y) {
        Vector2 p = stage().stageToScreenCoordinates(new Vector2(x, y));
        stage().touchDown(Math.round(p.x), Math.round(p.y), 0, Input.Buttons.LEFT);
    }

    public void move(float x, float y) {
        Vector2 p = stage().stageToScreenCoordinates(new Vector2(x, y));
        stage().touchDragged(Math.round(p.x), Math.round(p.y), 0);
    }

    public void up(float x, float y) {
        Vector2 p = stage().stageToScreenCoordinates(new Vector2(x, y));
        stage().touchUp(Math.round(p.x), Math.round(p.y), 0, Input.Buttons.LEFT);
    }

    /** The actor's centre in stage coordinates. */
    public static Vector2 centre(Actor actor) {
        return actor.localToStageCoordinates(new Vector2(actor.getWidth() / 2, actor.getHeight() / 2));
    }

    public void tap(float x, float y) {
        down(x, y);
        up(x, y);
    }

    public void tap(Actor actor) {
        Vector2 c = centre(actor);
        tap(c.x, c.y);
    }

    /** Presses at the actor's centre, moves through the points (x1, y1, x2, y2...) in steps of one frame, releases at the last. */
    public void drag(Actor from, float... points) {
        Vector2 p = centre(from);
        down(p.x, p.y);
        for (int i = 0; i + 1 < points.length; i += 2) {
            for (int s = 1; s <= 8; s++) {
                move(p.x + (points[i] - p.x) * s / 8, p.y + (points[i + 1] - p.y) * s / 8);
                frame(FRAME);
            }
            p.set(points[i], points[i + 1]);
        }
        up(p.x, p.y);
    }

    public void drag(Actor from, Actor to) {
        Vector2 c = centre(to);
        drag(from, c.x, c.y);
    }

    public void key(int keyCode) {
        stage().keyDown(keyCode);
        stage().keyUp(keyCode);
    }

    public <T extends Actor> T find(Class<T> type) {
        for (Actor a : all(stage().getRoot(), new ArrayList<>())) if (type.isInstance(a)) return type.cast(a);
        return null;
    }

    /** The first actor (in drawing order) drawn from this asset that shows (it and its parents visible), else null. */
    public Actor find(String path) {
        for (Actor a : findAll(path)) if (shows(a)) return a;
        return null;
    }

    /** Every actor on the current stage drawn from this asset, shown or not. */
    public List<Actor> findAll(String path) {
        Texture texture = game.getTextureRegion(path).getTexture();
        List<Actor> found = new ArrayList<>();
        for (Actor a : all(stage().getRoot(), new ArrayList<>())) {
            if (a instanceof Image && drawn(((Image) a).getDrawable(), texture)
                    || a instanceof CheckBox && (drawn(((CheckBox) a).getStyle().checkboxOff, texture)
                        || drawn(((CheckBox) a).getStyle().checkboxOn, texture))
                    || a instanceof Button && drawn(((Button) a).getStyle().up, texture)
                    || a instanceof SkewActor && ((SkewActor) a).tex.getTexture() == texture) {
                found.add(a);
            }
        }
        return found;
    }

    /** A private field's value: the object's, or the static one when owner is a Class. */
    @SuppressWarnings("unchecked")
    public static <T> T field(Object owner, String name) {
        try {
            Field f = (owner instanceof Class ? (Class<?>) owner : owner.getClass()).getDeclaredField(name);
            f.setAccessible(true);
            return (T) f.get(owner);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    public static boolean shows(Actor a) {
        for (; a != null; a = a.getParent()) if (!a.isVisible()) return false;
        return true;
    }

    private static boolean drawn(Drawable d, Texture texture) {
        return d instanceof TextureRegionDrawable && ((TextureRegionDrawable) d).getRegion().getTexture() == texture;
    }

    private static List<Actor> all(Group group, List<Actor> into) {
        for (Actor a : group.getChildren()) {
            into.add(a);
            if (a instanceof Group) all((Group) a, into);
        }
        return into;
    }
}
