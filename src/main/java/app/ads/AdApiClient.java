package app.ads;

import ib.a0_2;
import ib.x_2;

import java.util.concurrent.TimeUnit;

import sb.a_2;

public class AdApiClient
{
    public String baseUrl = "";
    public AdService service;

    public AdService getService(String baseUrl)
    {
        // The service is built only once. Later calls return it unchanged and ignore their baseUrl
        // argument.
        if (this.service == null)
        {
            this.baseUrl = baseUrl;

            new BooleanAdapter();
            xb.a_2 converterFactory = xb.a_2.f(new c7.g_2()
                    .d()
                    .b());

            x_2 client = createClient(new a_2(new s2.a_2()).e(a_2.a_3.BODY));
            this.service = new wb.u_2.b_2()
                    .d(this.baseUrl)
                    .b(converterFactory)
                    .g(client)
                    .e()
                    .c(AdService.class);
        }

        return this.service;
    }

    public final x_2 createClient(a_2 loggingInterceptor)
    {
        x_2.b_2 builder = new x_2.b_2()
                .e(60, TimeUnit.SECONDS)
                .i(60, TimeUnit.SECONDS)
                .a(loggingInterceptor)
                .a(chain -> {
                    // Every outgoing request gets JSON Content-Type and Accept headers before it
                    // proceeds down the chain.
                    a0_2.a_2 requestBuilder = chain.e().g()
                            .e("Content-Type", "application/json")
                            .e("Accept", "application/json");

                    return chain.f(requestBuilder.b());
                });

        // ClientConfigurator gets the builder after the timeouts and interceptors are set, and
        // before the client is built.
        return new ClientConfigurator().configure(builder).b();
    }
}
