package unnamed;

/**
 * The value type of FragmentHolder's tab map.
 */
public final class TabState {
}
