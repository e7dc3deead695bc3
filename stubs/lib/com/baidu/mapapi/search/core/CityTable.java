// Stand-in for the Baidu search server: a few real places that geocoding and suggestions answer from.
package com.baidu.mapapi.search.core;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;

import java.util.ArrayList;
import java.util.List;

public final class CityTable {
    /** Farthest a point may be from a table place to be reverse geocoded to it, in metres. */
    private static final double NEAR = 100000;

    public static final class Place {
        public final String name;
        public final String province;
        public final String city;
        public final String district;
        public final String address;
        public final LatLng pt;

        Place(String name, String province, String city, String district, String address, double lat, double lon) {
            this.name = name;
            this.province = province;
            this.city = city;
            this.district = district;
            this.address = address;
            this.pt = new LatLng(lat, lon);
        }
    }

    /** The first place of each city is its centre. */
    private static final Place[] PLACES = {
            new Place("天安门", "北京市", "北京市", "东城区", "北京市东城区东长安街", 39.9087, 116.3975),
            new Place("北京西站", "北京市", "北京市", "丰台区", "北京市丰台区莲花池东路118号", 39.8949, 116.3215),
            new Place("人民广场", "上海市", "上海市", "黄浦区", "上海市黄浦区人民大道", 31.2304, 121.4737),
            new Place("陆家嘴", "上海市", "上海市", "浦东新区", "上海市浦东新区陆家嘴环路", 31.2397, 121.4998),
            new Place("广州市人民政府", "广东省", "广州市", "越秀区", "广州市越秀区府前路1号", 23.1291, 113.2644),
            new Place("广州塔", "广东省", "广州市", "海珠区", "广州市海珠区阅江西路222号", 23.1064, 113.3245),
            new Place("深圳市民中心", "广东省", "深圳市", "福田区", "深圳市福田区福中三路", 22.5431, 114.0579),
            new Place("深圳北站", "广东省", "深圳市", "龙华区", "深圳市龙华区致远中路", 22.6093, 114.0292),
            new Place("黄鹤楼", "湖北省", "武汉市", "武昌区", "武汉市武昌区蛇山西山坡特1号", 30.5446, 114.3022),
            new Place("武汉站", "湖北省", "武汉市", "洪山区", "武汉市洪山区白云路", 30.6075, 114.4243),
            new Place("天府广场", "四川省", "成都市", "青羊区", "成都市青羊区人民南路一段", 30.6574, 104.0657),
            new Place("成都东站", "四川省", "成都市", "成华区", "成都市成华区邛崃山路333号", 30.6296, 104.1415),
            new Place("西湖", "浙江省", "杭州市", "西湖区", "杭州市西湖区龙井路1号", 30.2431, 120.1494),
            new Place("杭州东站", "浙江省", "杭州市", "上城区", "杭州市上城区天城路1号", 30.2906, 120.2125),
    };

    /** "武汉市" and "武汉" both name 武汉市. */
    private static String shortName(String city) {
        return city.endsWith("市") ? city.substring(0, city.length() - 1) : city;
    }

    /** The place named in the address, else the centre of the city named in it; null if none. */
    public static Place geocode(String address) {
        if (address == null) {
            return null;
        }
        for (Place p : PLACES) {
            if (address.contains(p.name)) {
                return p;
            }
        }
        for (Place p : PLACES) {
            if (address.contains(shortName(p.city))) {
                return p;
            }
        }
        return null;
    }

    /** The nearest place within NEAR of pt, else null. */
    public static Place nearest(LatLng pt) {
        Place best = null;
        double bestDistance = NEAR;
        for (Place p : PLACES) {
            double d = DistanceUtil.getDistance(pt, p.pt);
            if (d <= bestDistance) {
                best = p;
                bestDistance = d;
            }
        }
        return best;
    }

    /** The places whose name or city contains keyword, inside city when one is given. */
    public static List<Place> suggest(String city, String keyword) {
        List<Place> found = new ArrayList<>();
        for (Place p : PLACES) {
            boolean inCity = city == null || city.contains(shortName(p.city));
            if (inCity && (p.name.contains(keyword) || p.city.contains(keyword))) {
                found.add(p);
            }
        }
        return found;
    }
}
