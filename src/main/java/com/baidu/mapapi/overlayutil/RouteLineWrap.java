/*
 * Wraps route search results so each one carries a route kind and a zero-based list position, and
 * builds a display label for it. wrap classifies each route line by its runtime class and numbers
 * the results in input order. toString then switches on the stored kind and casts the route back
 * to that class to read kind-specific values, so the kind and the route class must agree. Routes
 * wrapped as INDOOR_ROUTE get an empty label.
 */
package com.baidu.mapapi.overlayutil;

import com.baidu.mapapi.search.core.RouteLine;
import com.baidu.mapapi.search.route.BikingRouteLine;
import com.baidu.mapapi.search.route.DrivingRouteLine;
import com.baidu.mapapi.search.route.IndoorRouteLine;
import com.baidu.mapapi.search.route.MassTransitRouteLine;
import com.baidu.mapapi.search.route.WalkingRouteLine;

import java.util.ArrayList;
import java.util.List;

public class RouteLineWrap {
    private RouteLine<?> mRouteLine;
    private Type mType;
    private int position;

    /**
     * Returns an empty list for null input. Positions count up from 0 in input order, so the third
     * route gets position 2. A route that matches none of the instanceof checks, including a null
     * element, becomes TRANSIT_ROUTE.
     */
    public static final List<RouteLineWrap> wrap(List<? extends RouteLine<?>> rawl) {
        List<RouteLineWrap> result = new ArrayList<>();
        if (rawl == null) {
            return result;
        }
        int currentPosition = 0;
        for (RouteLine<?> item : rawl) {
            if (item instanceof DrivingRouteLine) {
                result.add(new RouteLineWrap(item, Type.DRIVING_ROUTE, currentPosition++));
            } else if (item instanceof MassTransitRouteLine) {
                result.add(new RouteLineWrap(item, Type.MASS_TRANSIT_ROUTE, currentPosition++));
            } else if (item instanceof WalkingRouteLine) {
                result.add(new RouteLineWrap(item, Type.WALKING_ROUTE, currentPosition++));
            } else if (item instanceof BikingRouteLine) {
                result.add(new RouteLineWrap(item, Type.BIKING_ROUTE, currentPosition++));
            } else if (item instanceof IndoorRouteLine) {
                result.add(new RouteLineWrap(item, Type.INDOOR_ROUTE, currentPosition++));
            } else {
                // Fallback branch, so every input element yields exactly one wrapper and positions
                // have no gaps.
                result.add(new RouteLineWrap(item, Type.TRANSIT_ROUTE, currentPosition++));
            }
        }
        return result;
    }

    public RouteLineWrap() {

    }

    /**
     * No check is made that the given type matches the route's class; toString's casts depend on
     * that match.
     */
    public RouteLineWrap(RouteLine<?> routeLine, Type type, int position) {
        this.mRouteLine = routeLine;
        this.mType = type;
        this.position = position;
    }

    public RouteLine<?> getRouteLine() {
        return mRouteLine;
    }

    public void setRouteLine(RouteLine<?> mRouteLine) {
        this.mRouteLine = mRouteLine;
    }

    public Type getType() {
        return mType;
    }

    public void setType(Type mType) {
        this.mType = mType;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        // INDOOR_ROUTE reaches the default branch, so its label is empty.
        switch (mType){
            case MASS_TRANSIT_ROUTE:
                MassTransitRouteLine massTransitRouteLine = (MassTransitRouteLine) this.mRouteLine;
                // Adds 1 for a one-based label, so position 0 shows as 1.
                sb.append("线路" + (this.position + 1));
                sb.append("\n预计达到时间：" + massTransitRouteLine.getArriveTime());
                sb.append("\n总票价：" + massTransitRouteLine.getPrice() + "元");
                break;
            case DRIVING_ROUTE:
                DrivingRouteLine drivingRouteLine = (DrivingRouteLine) this.mRouteLine;
                sb.append("线路" + (this.position + 1));
                sb.append("\n红绿灯数：" + drivingRouteLine.getLightNum());
                sb.append("\n拥堵距离为：" + drivingRouteLine.getCongestionDistance() + "米");
                break;
            case TRANSIT_ROUTE:
            case WALKING_ROUTE:
            case BIKING_ROUTE:
                sb.append("路线" + (this.position + 1));
                // The duration is treated as seconds. For 4500, 4500 / 3600 = 1 hour and 4500 %
                // 3600 / 60 = 15 minutes. For 1800, the hour part is 0, so only 30 minutes is
                // shown.
                int time = this.mRouteLine.getDuration();
                if(time / 3600 == 0) {
                    sb.append("\n大约需要：" + time / 60 + "分钟");
                }else {
                    sb.append("\n大约需要：" + time / 3600 + "小时" + time % 3600 / 60 + "分钟");
                }
                sb.append("\n距离大约是：" + this.mRouteLine.getDistance() + "米");
                break;
            default:
                break;
        }
        return sb.toString();
    }

    public enum Type {
        MASS_TRANSIT_ROUTE,
        TRANSIT_ROUTE,
        DRIVING_ROUTE,
        WALKING_ROUTE,
        BIKING_ROUTE,
        INDOOR_ROUTE,
    }
}
