/*
 * Groups meals into one menu per day number, building the menus from a flat list of meals.
 */
package com.edu.tutelz.models;

import java.io.Serializable;
import java.util.ArrayList;

public class FoodMenu extends Day implements Serializable {
    private ArrayList<Meal> meals;

    public FoodMenu() {
        meals = new ArrayList<>();
        setDayNumber(-1);
    }

    public FoodMenu(int dayNumber) {
        meals = new ArrayList<>();
        setDayNumber(dayNumber);
    }

    public void addMeal(Meal meal) {
        meals.add(meal);
    }

    public ArrayList<Meal> getMeals() {
        return meals;
    }

    /**
     * Starts a new menu whenever the day changes between consecutive meals, so days 1, 1, 2, 1
     * give three menus: day 1 with two meals, day 2, then day 1 again. An empty list gives an
     * empty result.
     */
    public static ArrayList<FoodMenu> createFoodMenus(ArrayList<Meal> meals) {
        ArrayList<FoodMenu> result = new ArrayList<>();
        FoodMenu foodMenu = null;
        for (Meal meal : meals) {
            if (foodMenu == null || foodMenu.getDayNumber() != meal.getDay()) {
                if (foodMenu != null) {
                    result.add(foodMenu);
                }
                foodMenu = new FoodMenu(meal.getDay());
            }
            foodMenu.addMeal(meal);
        }
        if (foodMenu != null) {
            result.add(foodMenu);
        }
        return result;
    }
}
