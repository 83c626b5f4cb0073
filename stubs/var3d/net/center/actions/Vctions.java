package var3d.net.center.actions;

// Stand-in for the var3d framework's extra actions (outside code that no registry serves): moves
// along an arc (linear in x and y plus a lift that is 0 at both ends) and an aligned move.

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.TemporalAction;
import com.badlogic.gdx.utils.Align;

public class Vctions {

    public static Action parabolaTo(float x, float y, float duration) {
        return parabolaToAligned(x, y, Align.bottomLeft, 1, duration);
    }

    public static Action parabolaTo(float x, float y, float arc, float duration) {
        return parabolaToAligned(x, y, Align.bottomLeft, arc, duration);
    }

    public static Action parabolaToAligned(float x, float y, int align, float duration) {
        return parabolaToAligned(x, y, align, 1, duration);
    }

    public static Action parabolaToAligned(float x, float y, int align, float arc, float duration) {
        ParabolaAction action = new ParabolaAction();
        action.endX = x;
        action.endY = y;
        action.align = align;
        action.arc = arc;
        action.setDuration(duration);
        return action;
    }

    public static Action moveToAligned(float x, float y, int align, float duration, Interpolation interpolation) {
        return Actions.moveToAligned(x, y, align, duration, interpolation);
    }

    /** The apex lies arc x max(100, |dx| / 2) above the straight line, halfway. */
    private static class ParabolaAction extends TemporalAction {
        float startX, startY, endX, endY, arc;
        int align;

        @Override
        protected void begin() {
            startX = target.getX(align);
            startY = target.getY(align);
        }

        @Override
        protected void update(float percent) {
            float lift = 4 * percent * (1 - percent) * arc * Math.max(100, Math.abs(endX - startX) / 2);
            target.setPosition(startX + (endX - startX) * percent,
                    startY + (endY - startY) * percent + lift, align);
        }
    }
}
