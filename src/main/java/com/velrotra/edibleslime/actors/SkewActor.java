/*
 * Draws a texture region through an Affine2 built from position, origin, scale and rotation, plus
 * a shear. After addShearActions, a private control actor swings its X scale between +0.05 and
 * -0.05 every 0.6 seconds. act copies that scale into the shear, so the texture sways from side to
 * side.
 */
package com.velrotra.edibleslime.actors;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Affine2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;

import var3d.net.center.VGame;

public class SkewActor extends Actor{
    public TextureRegion tex;
    private Affine2 affine=new Affine2();
    private float shearX,shearY;
    private Actor control;
    public SkewActor(String tex_name){
        tex=VGame.game.getTextureRegion(tex_name);
        setSize(tex.getRegionWidth(),tex.getRegionHeight());
    }
    @Override
    public void act(float delta) {
        super.act(delta);
        if(control!=null) {
            control.act(delta);
            // The control's Y scale is animated to 0, so shearY stays 0 and only the X shear
            // moves.
            setShear(control.getScaleX(), control.getScaleY());
        }
    }
    @Override
    public void draw(Batch batch, float parentAlpha) {
        Color color = getColor();
        batch.setColor(color.r, color.g, color.b, color.a * parentAlpha);

        // Puts the scale and rotation pivot at the origin. Origin 50 at scale 2 gives x+50-100 = x-50.
        affine.setToTranslation(getX()+getOriginX(), getY()+getOriginY());
        affine.scale(getScaleX(), getScaleY());
        affine.rotate(getRotation());
        affine.translate(-getOriginX(), -getOriginY());
        // Shear is applied first to the local point, about the bottom-left corner. With shearX
        // 0.05 and height 100, the top edge shifts 5 units while the bottom stays put.
        affine.shear(shearX,shearY);

        batch.draw(tex, getWidth(), getHeight(), affine);
    }

    public void setShear(float x,float y){
        this.shearX=x;
        this.shearY=y;
    }
    // The control actor's animated scale drives the shear values
    public void addShearActions(){
        if(control==null) control=new Actor();
        control.clearActions();
        // Starts the swing from zero shear.
        control.setScale(0);
        control.addAction(Actions.forever(
                Actions.sequence(
                        Actions.scaleTo(+0.05f, 0,0.6f),
                        Actions.scaleTo(-0.05f, 0,0.6f)
                )
        ));
    }
    public void clearShearActions(){
        // Stops the swing but keeps the last shear value.
        if(control!=null)
            control.clearActions();
    }

}
