/*
 * Declares two handlers, one for an error message string and one for a list of CargoType objects.
 */
package view;

import com.rallalio.tingyanwu.hcb.vo.CargoType;

import java.util.List;

public interface ICargoTypeView extends IView {
    void onError(String message);

    void onList(List<CargoType> cargoTypes);
}
