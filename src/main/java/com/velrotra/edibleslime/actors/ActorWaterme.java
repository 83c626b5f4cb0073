/*
 * Draws a background, optionally over a second one, and then a group of fading hole images through
 * a mask shader. The mask is tex_mask rendered with this actor's transform into a screen-sized
 * frame buffer. It is re-rendered only when a position, scale or rotation change marks it dirty.
 * The group follows the actor's centre and X scale but not its rotation. It is advanced in act and
 * drawn in draw. Holes added with addHole fade over five seconds and then remove themselves.
 */
package com.velrotra.edibleslime.actors;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.glutils.FrameBuffer;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Disposable;
import com.velrotra.edibleslime.R;

import var3d.net.center.VGame;

public class ActorWaterme extends Actor implements Disposable{

    public TextureRegion tex_bg2;
    public TextureRegion tex_bg;
    public TextureRegion tex_mask;
    public TextureRegion tex_hole;
    private float lastScaleX=1;

    private Texture tex_mask_whole;
    private FrameBuffer frameBuffer;

    private Group group;
    private ShaderProgram shader;
    private boolean isMaskDirty;

    public ActorWaterme(String tex_hole,String tex_bg,String tex_mask,String tex_bg2){
        // An empty name means no second background; tex_bg2 stays null and draw skips it.
        if(!"".equals(tex_bg2)) {
            this.tex_bg2 = VGame.game.getTextureRegion(tex_bg2);
        }
        this.tex_bg = VGame.game.getTextureRegion(tex_bg);
        this.tex_mask = VGame.game.getTextureRegion(tex_mask);
        this.tex_hole = VGame.game.getTextureRegion(tex_hole);

        setSize(this.tex_bg.getRegionWidth(),this.tex_bg.getRegionHeight());
        setOrigin(Align.center);

        group=new Group();
        group.setSize(getWidth(),getHeight());
        group.setOrigin(Align.center);
        shader = new ShaderProgram(Gdx.files.internal(R.shader.groupmask_vert), Gdx.files.internal(R.shader.groupmask));
        // A failed compile only prints the log; the shader object is still kept and used in draw.
        if (!shader.isCompiled()) System.out.print(shader.getLog());
        isMaskDirty=true;
    }

    // Renders the mask region into a screen-sized frame buffer used as the mask texture
    private void setMaxScreenTexture(boolean createIfNull,Batch batch) {

        // The only call passes false, so the buffer is made once at the screen size current at
        // that moment.
        if(createIfNull||frameBuffer==null) {
            frameBuffer = new FrameBuffer(Pixmap.Format.RGBA8888, Gdx.graphics.getWidth(), Gdx.graphics.getHeight(), true);
        }

        frameBuffer.begin();
        {
            // Alpha 0 leaves everything outside the mask region transparent in the buffer.
            Gdx.gl.glClearColor(0.5f, 0.5f, 0, 0);
            Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

            batch.begin();
            {
                // Same transform as the background in draw, so the mask lines up with it on
                // screen.
                batch.draw(tex_mask, getX(), getY(), getOriginX(), getOriginY(),getWidth(), getHeight(), getScaleX(), getScaleY(), getRotation());
            }
            batch.end();
        }
        frameBuffer.end();

        // The texture belongs to the frame buffer and is released when the buffer is disposed.
        tex_mask_whole = frameBuffer.getColorBufferTexture();
    }

    public void positionChanged() {
        super.positionChanged();

        isMaskDirty=true;
        group.setPosition(getX(Align.center), getY(Align.center),Align.center);
    }
    /**
     * Not an Actor callback; act calls it when the X scale differs from the last value seen. The
     * group gets that value as a uniform scale.
     */
    public void scaleChanged() {
        isMaskDirty=true;
        group.setScale(getScaleX());
    }
    @Override
    protected void rotationChanged() {
        isMaskDirty=true;
    }
    public void addHole(float x, float y,float rotation){
        final Image image=new Image(tex_hole);
        image.setOrigin(Align.center);
        image.setRotation(rotation);
        // Holes are drawn at half the region size.
        image.setScale(.5f);
        // Stage coordinates become group-local.
        image.setPosition(x-getX(),y-getY(),Align.center);
        group.addActor(image);

        isMaskDirty=true;

        // Fades to alpha 0 over 5 seconds, then the hole removes itself from the group.
        image.addAction(Actions.sequence(
                Actions.alpha(0,5),
                Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        group.removeActor(image);
                    }
                })
        ));
    }
    public void clearHoles(){
        // Removes the holes at once; their pending fade actions no longer run because the group
        // stops acting them.
        group.clearChildren();
    }

    @Override
    public void act(float delta) {
        super.act(delta);

        group.act(delta);

        // lastScaleX starts at 1, so an actor that stays at scale 1 never triggers this.
        if(getScaleX()!=lastScaleX){
            scaleChanged();
            lastScaleX = getScaleX();
        }
    }

    /**
     * Releases the shader and the mask frame buffer; the stage that shows this actor calls it when
     * it is disposed.
     */
    @Override
    public void dispose() {
        shader.dispose();
        if(frameBuffer!=null) frameBuffer.dispose();
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {

        if(isMaskDirty) {
            // The mask pass calls begin and end on this same batch, so the stage's batch run is
            // ended first and restarted after.
            batch.end();
            setMaxScreenTexture(false, batch);
            batch.begin();
            isMaskDirty = false;
        }

        if(tex_mask_whole == null) return;

        ShaderProgram prevShader = batch.getShader();

        if(tex_bg2!=null){
            batch.draw(tex_bg2, getX(),getY(), getOriginX(), getOriginY(), getWidth(), getHeight(), getScaleX(), getScaleY(), getRotation());
        }
        batch.draw(tex_bg, getX(),getY(), getOriginX(), getOriginY(), getWidth(), getHeight(), getScaleX(), getScaleY(), getRotation());


        batch.setShader(shader);


        // Mask goes to texture unit 1, unit 0 is restored for the batch
        tex_mask_whole.bind(1);
        shader.setUniformi("u_mask", 1);
        // Passed on every draw together with the mask on unit 1.
        shader.setUniformf("u_screenDimensions", Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
        Gdx.gl.glActiveTexture(GL20.GL_TEXTURE0);

        group.draw(batch, parentAlpha);

        // Colour and shader are put back so the actors drawn after this one are unaffected.
        batch.setColor(Color.WHITE);
        batch.setShader(prevShader);
    }
}
