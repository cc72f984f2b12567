package cn.dalteria.stats.app.ui.activity.plus;

/** The 收藏 tab, showing its title like the home tab. */
public class FavFragment extends MainFragment {
}
