package app.ads;

import c7.k_2;
import c7.l_2;
import c7.r_2;
import c7.s_2;
import c7.t_2;

import java.lang.reflect.Type;

public class BooleanAdapter implements t_2<Boolean>, k_2<Boolean>
{
    /**
     * Reads true only when the value equals 1. Writes true as 1 and false as 0.
     */
    @Override
    public Boolean a(l_2 json, Type typeOfT, c7.j_2 context) {
        return json.f() == 1;
    }

    @Override
    public l_2 b(Boolean obj, Type type, s_2 context) {
        return new r_2(obj ? 1 : 0);
    }
}
