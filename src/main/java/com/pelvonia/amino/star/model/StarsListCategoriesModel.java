package com.pelvonia.amino.star.model;

/**
 * The categories a new star can be filed under (star/categories): the same data.list of id and
 * name as the star home page's tabs.
 */
public class StarsListCategoriesModel extends StarsHomeTabCategoriesModel {
}
