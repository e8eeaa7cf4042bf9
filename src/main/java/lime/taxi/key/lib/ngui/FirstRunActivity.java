package lime.taxi.key.lib.ngui;

/**
 * First start of the app (the districts loading state): the user chooses the city district, then
 * registration follows. The choice is frmDistrict's.
 */
public class FirstRunActivity extends frmDistrict {
}
