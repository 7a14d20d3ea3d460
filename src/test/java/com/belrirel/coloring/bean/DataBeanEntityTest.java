/*
 * Parses a picture record with Gson into PictureBean and checks what DataBeanEntity derives from
 * it. The plans strings become colour groups, the center string becomes per-region centres, and
 * the type, size and category list are mapped onto the values the colouring code reads.
 */
package com.belrirel.coloring.bean;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashSet;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class DataBeanEntityTest {

    @Test
    public void pictureFromTheApiBecomesThePlanAndCentresTheColouringCodeReads() {
        PictureBean picture = new Gson().fromJson("{\"id\":\"p1\",\"type\":\"colored\",\"size\":\"wallpaper\","
                + "\"plans\":[\"1,2#FF0000|3#00FF00\"],\"center\":\"1,10,20,5|3,40,50,6\","
                + "\"colored_imgurl_list\":[\"http://x/c.png\"],\"png\":\"http://x/p.png\","
                + "\"category\":[{\"id\":\"c1\",\"name\":\"Animals\"},{\"id\":\"c2\",\"name\":\"New\"}]}", PictureBean.class);

        DataBeanEntity entity = new DataBeanEntity(picture);

        // The plan string "1,2#FF0000|3#00FF00" splits on | into two entries. In each entry the
        // region numbers come before # and the colour after it, so entry 0 holds {1, 2} with
        // #FF0000.
        assertEquals(2, entity.getPlan().length);
        assertEquals(new HashSet<>(Arrays.asList(1, 2)), entity.getPlan()[0].areas);
        assertEquals("#FF0000", entity.getPlan()[0].color);
        assertEquals(new HashSet<>(Arrays.asList(3)), entity.getPlan()[1].areas);
        // The center string "1,10,20,5|3,40,50,6" holds groups of region, x, y, size, keyed by
        // region. Region 3 therefore maps to x 40, y 50, size 6.
        assertEquals(40, entity.getCenterMap().get(3).x);
        assertEquals(50, entity.getCenterMap().get(3).y);
        assertEquals(6, entity.getCenterMap().get(3).size);
        assertEquals(2, entity.getColorType());
        assertEquals(2, entity.getSizeType());
        assertArrayEquals(new String[]{"c1", "c2"}, entity.getCategoryIds());
        assertEquals("http://x/p.png", entity.getPng());
    }
}
