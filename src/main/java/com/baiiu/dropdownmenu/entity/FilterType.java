/*
 * Plain data holder for one filter category: a sort code, a description, child labels and grid
 * item models.
 */
package com.baiiu.dropdownmenu.entity;

import java.util.List;

public class FilterType {
    public int                          sortType;
    public String                       desc;
    public List<String>                 child;
    public List<GirdModel>              itemModelList;
}
