package callback;

/**
 * Taps in the region picker, by list position.
 */
public interface CityProvinceClickListener {
    void onProvinceClick(int position);

    void onCityClick(int position);
}
