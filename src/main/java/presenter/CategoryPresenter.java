package presenter;

/**
 * Presenter of the article categories. The screens only declare a field of this type and never create it.
 */
public class CategoryPresenter {
}
