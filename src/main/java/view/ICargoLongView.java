/*
 * Declares two handlers, one for an error message string and one for a list of CargoLong objects.
 */
package view;

import com.rallalio.tingyanwu.hcb.vo.CargoLong;

import java.util.List;

public interface ICargoLongView extends IView {
    void onError(String message);

    void onList(List<CargoLong> cargoLongs);
}
