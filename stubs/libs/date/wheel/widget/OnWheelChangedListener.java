// Stand-in for android-wheel's change listener: told when a WheelView's current item changes.
package date.wheel.widget;

public interface OnWheelChangedListener {
	void onChanged(WheelView wheel, int oldValue, int newValue);
}
