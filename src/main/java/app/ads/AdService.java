package app.ads;

import yb.y_2;

public interface AdService
{
    @yb.f_2
    wb.b_2<AdResponse> loadConfig(@y_2 String url);
}
