package app.apkmanager;

import android.view.ViewGroup;

/**
 * 可展开列表宿主
 */
public interface ExpandableListHost {

    /**
     * 设置分组展开状态
     *
     * @param groupPosition 分组位置
     */
    void setGroupExpanded(int groupPosition);

    /**
     * 获取列表容器视图
     *
     * @return 视图容器
     */
    ViewGroup getListContainer();
}
