/*
 * Dependency-injection component that wires a graph of providers once, in its constructor, ending
 * in one that yields the message handler. Module-backed providers feed four set providers, a
 * configuration provider and a composite state provider. That composite, two session providers and
 * a data-module context provider then feed the handler provider. getMessageHandler only asks that
 * final provider for its value and checks it before returning. Several providers are wrapped in
 * CachedProvider.of, while configurationProvider and observerSetProvider are used unwrapped.
 */
package unnamed;

final class DaggerComponent implements MessageHandlerComponent {
  private final DependencyProvider compositeProvider;
  private final DependencyProvider firstProvider;
  private final DependencyProvider setOfFour;
  private final DependencyProvider setOfFourProvider;
  private final DependencyProvider setOfOne;
  private final DependencyProvider setOfTwo;
  private final DependencyProvider setOfTwoProvider;
  private final DependencyProvider secondProvider;
  private final DependencyProvider thirdProvider;
  private final DependencyProvider singleSet;
  private final DependencyProvider singleSetProvider;
  private final DependencyProvider configurationProvider;
  private final DependencyProvider defaultValueProvider;
  private final DependencyProvider observerSetProvider;

  private final DependencyProvider sessionOptionsProvider;
  private final DaggerComponent self = this;

  private final NetworkModule networkModule;
  private final DataModule dataModule;
  private final DependencyProvider sessionValueProvider;
  private final DependencyProvider fourthProvider;
  private final SessionModule sessionModule;
  private final DependencyProvider handlerProvider;

  DaggerComponent(DataModule dataModule, NetworkModule networkModule, HandlerModule handlerModule, SessionModule sessionModule, ComponentBuilder builder) {
    this.dataModule = dataModule;
    this.networkModule = networkModule;
    this.sessionModule = sessionModule;
  
    this.firstProvider = new HandlerSourceFactory(handlerModule);
    this.secondProvider = new HandlerConfigFactory(handlerModule);
    // The two counts given to SetProviders.builder match the addProvider and addCollectionProvider
    // calls that follow. They are zero and two here, then four and four, one and one, and zero and
    // one in the later sets.
    SetProviderBuilder setBuilder = SetProviders.builder(0, 2);
    setBuilder.addCollectionProvider(NetworkModule.adListenersProvider(networkModule));
    setBuilder.addCollectionProvider(NetworkModule.appListenersProvider(networkModule));
    // build must run before setBuilder is reassigned, because the same local is reused for each
    // following set.
    this.setOfTwo = setBuilder.build();
    this.setOfTwoProvider = CachedProvider.of(new ListenerSetProvider(this.setOfTwo));
    setBuilder = SetProviders.builder(4, 4);
    setBuilder.addProvider(NetworkModule.eventListenerProvider(networkModule));
    setBuilder.addCollectionProvider(NetworkModule.eventListenersProvider(networkModule));
    setBuilder.addProvider(NetworkModule.loggingListenerProvider(networkModule));
    setBuilder.addProvider(NetworkModule.metricsListenerProvider(networkModule));
    setBuilder.addCollectionProvider(NetworkModule.customListenersProvider(networkModule));
    setBuilder.addCollectionProvider(NetworkModule.pluginListenersProvider(networkModule));
    setBuilder.addCollectionProvider(NetworkModule.debugListenersProvider(networkModule));
    setBuilder.addProvider(NetworkModule.trackingListenerProvider(networkModule));
    this.setOfFour = setBuilder.build();
    this.setOfFourProvider = CachedProvider.of(new EventListenerSetProvider(this.setOfFour));
    this.thirdProvider = new HandlerOptionsFactory(handlerModule);
    this.fourthProvider = new HandlerStateFactory(handlerModule);
    // This local is reused: it first carries the module's config provider into
    // ConfigurationProvider and is later reassigned to the cached handler provider.
    DependencyProvider provider = NetworkModule.configProvider(networkModule);
    DependencyProvider clockSource = NetworkModule.clockProvider(networkModule);
    // secondProvider, thirdProvider and fourthProvider are read here, so each must be assigned
    // above this line; the same holds for every field passed further down.
    this.configurationProvider = new ConfigurationProvider(this.secondProvider, this.thirdProvider, provider, this.fourthProvider, clockSource);
    this.defaultValueProvider = CachedProvider.of(DefaultValueProvider.create());
    setBuilder = SetProviders.builder(1, 1);
    setBuilder.addCollectionProvider(NetworkModule.observersProvider(networkModule));
    setBuilder.addProvider(NetworkModule.observerProvider(networkModule));
    this.setOfOne = setBuilder.build();
    this.observerSetProvider = new ObserverSetProvider(this.setOfOne);
    setBuilder = SetProviders.builder(0, 1);
    setBuilder.addCollectionProvider(NetworkModule.reportersProvider(networkModule));
    this.singleSet = setBuilder.build();
    this.singleSetProvider = CachedProvider.of(new ReporterSetProvider(this.singleSet));
    DependencyProvider settingsSource = NetworkModule.settingsProvider(networkModule);
    // All nine inputs are typed DependencyProvider and passed by position, so reordering them here
    // would hand the wrong provider to a slot without any compile error.
    this.compositeProvider = new CompositeStateProvider(this.firstProvider, this.secondProvider, this.setOfTwoProvider, this.setOfFourProvider, settingsSource, this.configurationProvider, this.defaultValueProvider, this.observerSetProvider, this.singleSetProvider);
    this.sessionValueProvider = new SessionValueProvider(sessionModule);
    this.sessionOptionsProvider = new SessionOptionsProvider(sessionModule);
    // The handler provider depends on everything built above, so it is assembled last and is the
    // only provider getMessageHandler reads.
    provider = CachedProvider.of(new MessageHandlerProvider(this.compositeProvider, this.sessionValueProvider, this.sessionOptionsProvider, DataModule.contextProvider(dataModule)));
    this.handlerProvider = provider;
  }

  @Override
  public final MessageHandler getMessageHandler() {
    // The cast requires the provider to yield a DefaultMessageHandler; any other type fails with
    // ClassCastException before the null check.
    DefaultMessageHandler handler = (DefaultMessageHandler) this.handlerProvider.get();
    ComponentChecks.requireNonNull(handler);
    return handler;
  }
}
